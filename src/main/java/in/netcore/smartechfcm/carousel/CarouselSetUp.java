/*
 * Holds the data for one carousel notification and moves it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order. A flag byte before the list tells the reader whether items was null, so null and an
 * empty list stay distinct.
 */
package in.netcore.smartechfcm.carousel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarouselSetUp implements Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field means changing both in step,
     * or every later field is read from the wrong position.
     */
    protected CarouselSetUp(Parcel in) {
        // A flag of 0x01 means a list follows, while 0x00 restores items as null rather than as an
        // empty list.
        if (in.readByte() == 0x01) {
            items = new ArrayList<CarouselItem>();
            in.readList(items, CarouselItem.class.getClassLoader());
        } else {
            items = null;
        }
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        link = in.readString();
        type = in.readInt();
        itemCount = in.readInt();
        position = in.readInt();
        imageUrl = in.readString();
        duration = in.readInt();
        buttonText = in.readString();
        buttonLink = in.readString();
        // readValue can return null here because writeValue records each value's type, including
        // null, ahead of its data.
        firstItem = (CarouselItem) in.readValue(CarouselItem.class.getClassLoader());
        lastItem = (CarouselItem) in.readValue(CarouselItem.class.getClassLoader());
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        autoScroll = in.readByte() != 0x00;
    }

    public ArrayList<CarouselItem> items;
    public String title;
    public String subtitle;
    public String description;
    public String link;
    public int type;
    public int itemCount = 0;
    public int position = 0;
    public String imageUrl;
    public int duration = -1;
    public String buttonText;
    public String buttonLink;
    public CarouselItem firstItem;
    public CarouselItem lastItem;
    public boolean autoScroll = true;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeInt(type);
        dest.writeInt(itemCount);
        dest.writeInt(position);
        dest.writeString(imageUrl);
        dest.writeInt(duration);
        dest.writeString(buttonText);
        dest.writeString(buttonLink);
        dest.writeValue(firstItem);
        dest.writeValue(lastItem);
        dest.writeByte((byte) (autoScroll ? 1 : 0));
    }

    /**
     * CREATOR is the static field the Parcelable framework looks up to rebuild instances. newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CarouselSetUp> CREATOR = new Parcelable.Creator<CarouselSetUp>() {
        @Override
        public CarouselSetUp createFromParcel(Parcel in) {
            return new CarouselSetUp(in);
        }

        @Override
        public CarouselSetUp[] newArray(int size) {
            return new CarouselSetUp[size];
        }
    };

    /**
     * Takes cnt as itemCount and leaves position at its default of 0. All references are stored as
     * given, so the caller's items list is shared rather than copied.
     */
    public CarouselSetUp(ArrayList<CarouselItem> items, String title,
                         String subtitle, String description, String link, int type, int cnt, String imageUrl,
                         int duration, String buttonText, String buttonLink, CarouselItem firstItem, CarouselItem lastItem, boolean autoScroll) {
        super();
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.link = link;
        this.type = type;
        this.itemCount = cnt;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.buttonText = buttonText;
        this.buttonLink = buttonLink;
        this.firstItem = firstItem;
        this.lastItem = lastItem;

        this.autoScroll = autoScroll;
    }
}
