package com.torvevan.homee.smartphone.elements;

import com.torvevan.smartphone.library.elements.Node;

/**
 * A node shown on the dashboard under a smart group category (10 to 16).
 */
public class DashboardGroupElement {

    private Node node;
    private int category;

    public DashboardGroupElement(Node node, int category) {
        this.node = node;
        this.category = category;
    }

    public Node getNode() {
        return node;
    }

    public int getCategory() {
        return category;
    }
}
