package com.torvevan.homee.smartphone.elements;

import com.torvevan.smartphone.library.elements.Node;

/**
 * One row of the node types that can be added to a cube: either a node type (a product) or one of
 * the marker rows (general header, header, footer, empty-list header) of NodesToAddListAdapter.
 */
public class NodeToAddListViewElement {
    private boolean isGeneralListViewHeader = false;
    private boolean isHeader = false;
    private boolean isFooter = false;
    private boolean isHeaderEmptyList = false;
    private String headerDescription = "";
    private Node node;
    private int id;
    private String productName = "";
    private String productDescription = "";
    private String productAddingDescription = "";
    private String productAddingDescriptionShort = "";

    /**
     * A marker row; the header description is shown by the general header only.
     */
    public NodeToAddListViewElement(boolean isGeneralListViewHeader, boolean isHeader, boolean isFooter, boolean isHeaderEmptyList, String headerDescription) {
        this.isGeneralListViewHeader = isGeneralListViewHeader;
        this.isHeader = isHeader;
        this.isFooter = isFooter;
        this.isHeaderEmptyList = isHeaderEmptyList;
        this.headerDescription = headerDescription;
    }

    /**
     * A node type row. The node carries the profile, protocol and image of the product.
     */
    public NodeToAddListViewElement(Node node, int id, String productName, String productDescription, String productAddingDescription, String productAddingDescriptionShort) {
        this.node = node;
        this.id = id;
        this.productName = productName;
        this.productDescription = productDescription;
        this.productAddingDescription = productAddingDescription;
        this.productAddingDescriptionShort = productAddingDescriptionShort;
    }

    public boolean isGeneralListViewHeader() { return this.isGeneralListViewHeader; }
    public boolean isHeader() { return this.isHeader; }
    public boolean isFooter() { return this.isFooter; }
    public boolean isHeaderEmptyList() { return this.isHeaderEmptyList; }
    public String getHeaderDescription() { return this.headerDescription; }
    public Node getNode() { return this.node; }
    public int getId() { return this.id; }
    public String getProductName() { return this.productName; }
    public String getProductDescription() { return this.productDescription; }
    public String getProductAddingDescription() { return this.productAddingDescription; }
    public String getProductAddingDescriptionShort() { return this.productAddingDescriptionShort; }
}
