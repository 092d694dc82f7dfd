/*
 * Holds one carousel page's id, title, message, image address, link and type in public fields, and
 * carries them across an Android Parcel: writeToParcel writes the six strings and CREATOR rebuilds
 * the item through the Parcel constructor.
 */
package in.netcore.smartechfcm.carousel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a carousel push: its picture, texts and the link a tap opens.
 */
public class CarouselItem implements Parcelable {

    public String id;
    public String title;
    public String message;
    public String imageUrl;
    public String deeplink;
    /**
     * The public constructor never sets type, so it stays null until setType is called; it is
     * still written and read as the sixth parcel string.
     */
    public String type;

    public CarouselItem(String id, String title, String message, String imageUrl, String deeplink) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.deeplink = deeplink;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing the order on one
     * side only would put each value into the wrong field after unparcelling.
     */
    protected CarouselItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        message = in.readString();
        imageUrl = in.readString();
        deeplink = in.readString();
        type = in.readString();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(imageUrl);
        dest.writeString(deeplink);
        dest.writeString(type);
    }

    /**
     * Parcelable needs this static field to be named CREATOR so an item can be rebuilt from a
     * parcel.
     */
    public static final Parcelable.Creator<CarouselItem> CREATOR = new Parcelable.Creator<CarouselItem>() {
        @Override
        public CarouselItem createFromParcel(Parcel in) {
            return new CarouselItem(in);
        }

        @Override
        public CarouselItem[] newArray(int size) {
            return new CarouselItem[size];
        }
    };
}
