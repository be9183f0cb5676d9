/*
 * Holds the data for one device row and lets it travel between Android components as a Parcelable.
 * That data is a name, colour, availability, cube types, instruction key lists, two JSON parameter
 * objects, a protocol number and EAN codes. Instances come from the full-argument constructor, or
 * from CREATOR, which rebuilds them through the Parcel constructor. writeToParcel and that
 * constructor share one fixed field order, so a field added to one must be added to the other at
 * the same position. Both JSON objects cross the parcel as text and are parsed again on arrival.
 */
package com.torvevan.homee.smartphone.addDevice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceChild implements Parcelable{
    /**
     * Unlike the rest, these three fields are package-private, so code in this package can reach
     * them without the getters.
     */
    String deviceName = "";
    int color = 0;
    boolean isAvailable = true;
    /**
     * The Parcel constructor reads into this list and the other initialised lists, so these
     * initialisers must stay; the full constructor replaces them with the caller's lists.
     */
    private ArrayList<Integer> cubeTypes = new ArrayList<>();
    private String processShortKey = "";
    private String processLongKey = "";
    /**
     * Null when no object is set; writeToParcel and readJSONObject carry that null through a
     * parcel unchanged.
     */
    private JSONObject learnModeParameters = null;
    private JSONObject userInteractionParameters = null;
    private ArrayList<String> preProcessKeys = new ArrayList<>();
    private ArrayList<String> processKeys = new ArrayList<>();
    private ArrayList<String> postProcessKeys = new ArrayList<>();
    private int nodeProtocol;
    private String learnInParameters;
    private ArrayList<String> eanCodes = new ArrayList<>();
    private String userInteraction;


    /**
     * Android finds this field by its exact name CREATOR to rebuild instances from a parcel and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<DeviceChild> CREATOR = new Parcelable.Creator<DeviceChild>() {

        @Override
        public DeviceChild createFromParcel(Parcel source) {
            return new DeviceChild(source);
        }

        @Override
        public DeviceChild[] newArray(int size) {
            return new DeviceChild[size];
        }

    };

    /**
     * Rebuilds an instance from a parcel, reading values in the order writeToParcel writes them.
     */
    protected DeviceChild(Parcel in) {
        this.deviceName = in.readString();
        this.color = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isAvailable = (in.readByte() != 0);
        // Items go into the list made by the field initialiser, which runs before this body; the
        // Integer class loader fits because the list holds only Integers.
        in.readList(this.cubeTypes, Integer.class.getClassLoader());
        this.processShortKey = in.readString();
        this.processLongKey = in.readString();
        in.readStringList(this.preProcessKeys);
        in.readStringList(this.processKeys);
        in.readStringList(this.postProcessKeys);
        // The JSON objects sit after the three string lists and before nodeProtocol, the same
        // position writeToParcel gives them.
        this.learnModeParameters = readJSONObject(in);
        this.userInteractionParameters = readJSONObject(in);
        this.nodeProtocol = in.readInt();
        this.learnInParameters = in.readString();
        in.readStringList(this.eanCodes);
        this.userInteraction = in.readString();
    }

    /**
     * A JSON object travels as its text, or as null when there is none.
     */
    private static JSONObject readJSONObject(Parcel in) {
        String json = in.readString();
        try {
            // Text that is not valid JSON yields null instead of failing the whole parcel read, so
            // a reader sees the same null as for an absent object.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * List and JSON arguments are kept as the given references, so later changes by the caller
     * show through the getters.
     */
    public DeviceChild(String deviceName, int color, boolean isAvailable, ArrayList<Integer> cubeTypes, String processShortKey, String processLongKey, JSONObject learnModeParameters,JSONObject userInteractionParameters, ArrayList<String> preProcessKeys, ArrayList<String> processKeys, ArrayList<String> postProcessKeys, int nodeProtocol, String learnInParameters, ArrayList<String> eanCodes, String userInteraction ) {
        this.deviceName = deviceName;
        this.color = color;
        this.isAvailable = isAvailable;
        this.cubeTypes = cubeTypes;
        this.processShortKey = processShortKey;
        this.processLongKey = processLongKey;
        this.learnModeParameters = learnModeParameters;
        this.userInteractionParameters = userInteractionParameters;
        this.preProcessKeys = preProcessKeys;
        this.processKeys = processKeys;
        this.postProcessKeys = postProcessKeys;
        this.nodeProtocol = nodeProtocol;
        this.learnInParameters = learnInParameters;
        this.userInteraction = userInteraction;
        this.eanCodes = eanCodes;
    }

    public String getDeviceName(){
        return this.deviceName;
    }
    public int getColor(){
        return this.color;
    }
    public boolean isAvailable(){
        return this.isAvailable;
    }

    /**
     * The getters hand out the stored lists themselves, so a caller that edits one changes this
     * object and anything later written from it.
     */
    public ArrayList<Integer> getCubeTypes(){return this.cubeTypes;}

    public String getProcessShortKey(){return this.processShortKey;}
    public String getProcessLongKey(){return this.processLongKey;}
    public JSONObject getLearnModeParameters(){return this.learnModeParameters;}
    public JSONObject getUserInteractionParameters(){return this.userInteractionParameters;}


    public ArrayList<String> getPreProcessKeys(){return this.preProcessKeys;}
    public ArrayList<String> getProcessKeys(){return this.processKeys;}
    public ArrayList<String> getPostProcessKeys(){return this.postProcessKeys;}

    public int getNodeProtocol(){return this.nodeProtocol;}
    public String getLearnInParameters(){return this.learnInParameters;}


    public ArrayList<String> getEanCodes() { return this.eanCodes; }
    /**
     * eanCodes is the only field that can be replaced after construction.
     */
    public void setEanCodes(ArrayList<String> eanCodes) { this.eanCodes = eanCodes; }
    public String getUserInteraction() { return this.userInteraction; }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The writes must stay in the same order and types as the reads in the Parcel constructor.
     * Otherwise deserialised values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceName);
        dest.writeInt(this.color);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeList(this.cubeTypes);
        dest.writeString(this.processShortKey);
        dest.writeString(this.processLongKey);

        dest.writeStringList(this.preProcessKeys);
        dest.writeStringList(this.processKeys);
        dest.writeStringList(this.postProcessKeys);
        // Each JSON object is written as its text, or as null when absent, which readJSONObject
        // turns back into an object or null.
        dest.writeString(this.learnModeParameters == null ? null : this.learnModeParameters.toString());
        dest.writeString(this.userInteractionParameters == null ? null : this.userInteractionParameters.toString());
        dest.writeInt(this.nodeProtocol);
        dest.writeString(this.learnInParameters);
        dest.writeStringList(this.eanCodes);
        dest.writeString(this.userInteraction);
    }
}
