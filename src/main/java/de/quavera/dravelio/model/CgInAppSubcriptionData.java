/*
 * Holds the details of one in-app purchase (package, product, purchase time and state, payload,
 * token, renewal flag and signature) and lets them travel through an Android Parcel. The public
 * constructor sets every value, and only the signature can be changed afterwards. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, because Parcel data carries
 * no field names.
 */
package de.quavera.dravelio.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class CgInAppSubcriptionData implements Parcelable {
    /**
     * The fields are package-private, so other classes in this package can read or write them
     * directly without the getters.
     */
    String packageName;
    String productId;
    String purchaseTime;
    String purchaseState;
    String developerPayload;
    String purchaseToken;
    boolean autoRenewing;
    String signature;

    public CgInAppSubcriptionData(final String packageName,
                                  final String productId,
                                  final String purchaseTime,
                                  final String purchaseState,
                                  final String developerPayload,
                                  final String purchaseToken,
                                  final boolean autoRenewing,
                                  final String signature) {
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
        this.signature = signature;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or reordering a field
     * requires changing both methods together.
     */
    protected CgInAppSubcriptionData(Parcel in) {
        packageName = in.readString();
        productId = in.readString();
        purchaseTime = in.readString();
        purchaseState = in.readString();
        developerPayload = in.readString();
        purchaseToken = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        autoRenewing = in.readByte() != 0;
        signature = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CgInAppSubcriptionData> CREATOR = new Creator<CgInAppSubcriptionData>() {
        @Override
        public CgInAppSubcriptionData createFromParcel(Parcel in) {
            return new CgInAppSubcriptionData(in);
        }

        @Override
        public CgInAppSubcriptionData[] newArray(int size) {
            return new CgInAppSubcriptionData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(productId);
        dest.writeString(purchaseTime);
        dest.writeString(purchaseState);
        dest.writeString(developerPayload);
        dest.writeString(purchaseToken);
        dest.writeByte((byte) (autoRenewing ? 1 : 0));
        dest.writeString(signature);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setSignature(String signature){
        this.signature = signature;
    }
    public String getSignature(){
        return signature;
    }
}
