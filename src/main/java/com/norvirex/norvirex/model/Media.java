/*
 * Describes one photo or video item and moves it between a server JSON object, a direct
 * constructor for items the caller already has, and an Android Parcel. isPhoto is an int flag
 * where 1 marks a photo and 0 a video, and for a video videoUrl carries the address. Redirect
 * type, redirect id, coupon code, button colour and redirect url come only from JSON or a Parcel,
 * and sponsor only from setSponsor or a Parcel. createPagerAdapter hands a list of these items to
 * a pager adapter for display.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;

import org.json.JSONObject;

import java.util.List;

/**
 * A photo or video of a match, tournament, ground or feed banner.
 */
public class Media implements Parcelable {
    private int mediaId;
    private String mediaUrl;
    private String videoUrl;
    private int isPhoto;
    private String title;
    private String description;
    private String uploadedBy;
    private int uploadedById;
    private String uploadedDate;
    private String teamA;
    private String teamB;
    private String tournamentName;
    private String redirectType;
    private int redirectId;
    private String couponCode;
    private String actionButtonColor;
    private String redirectUrl;
    private String orientation;
    /**
     * Not read from JSON, so server items start as false until setSponsor is called. It travels
     * through a Parcel as a single byte.
     */
    private boolean sponsor;

    public Media() {
    }

    /**
     * Missing keys give 0 or an empty string, and sponsor is left false. videoUrl is read
     * independently of is_photo, so a photo item can still carry a video_url value.
     */
    public Media(JSONObject json) {
        mediaId = json.optInt("media_id");
        mediaUrl = json.optString("media_url");
        videoUrl = json.optString("video_url");
        isPhoto = json.optInt("is_photo");
        title = json.optString("title");
        description = json.optString("description");
        uploadedBy = json.optString("uploaded_by");
        uploadedById = json.optInt("uploaded_by_id");
        uploadedDate = json.optString("uploaded_date");
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        tournamentName = json.optString("tournament_name");
        redirectType = json.optString("redirect_type");
        redirectId = json.optInt("redirect_id");
        couponCode = json.optString("coupon_code");
        actionButtonColor = json.optString("action_button_color");
        redirectUrl = json.optString("redirect_url");
        orientation = json.optString("orientation");
    }

    /** The pager of a feed row's pictures. */
    public static PagerAdapter createPagerAdapter(Context context, List<Media> mediaList) {
        // Each call builds a fresh adapter from the context and list passed in and returns it
        // typed as the generic PagerAdapter.
        return new com.norvirex.norvirex.booking.MediaPagerAdapter(context, mediaList);
    }

    /** A media item the caller already knows: id, type ("image"/"video"), url, uploader, date, orientation. */
    public Media(int mediaId, String type, String mediaUrl, String uploadedBy, String uploadedDate, String orientation) {
        this.mediaId = mediaId;
        // Only a type equal to video, ignoring case, marks a video. VIDEO gives 0, while image, an
        // empty string or null give 1, since equalsIgnoreCase returns false for a null argument.
        this.isPhoto = "video".equalsIgnoreCase(type) ? 0 : 1;
        this.mediaUrl = mediaUrl;
        // A video gets the same address in videoUrl and mediaUrl, so code reading either field
        // finds it. A photo leaves videoUrl null, unlike the JSON constructor, which gives an
        // empty string.
        if (isPhoto == 0) {
            this.videoUrl = mediaUrl;
        }
        // Title, description, teams, tournament and redirect fields are not set by this
        // constructor and stay null or 0.
        this.uploadedBy = uploadedBy;
        this.uploadedDate = uploadedDate;
        this.orientation = orientation;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public int getUploadedById() {
        return uploadedById;
    }

    public void setUploadedById(int uploadedById) {
        this.uploadedById = uploadedById;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public int getRedirectId() {
        return redirectId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public boolean isSponsor() {
        return sponsor;
    }

    public void setSponsor(boolean sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * Reads values back in the same order writeToParcel writes them, with ints and strings
     * interleaved and the sponsor byte last. Any nonzero byte reads back as true.
     */
    protected Media(Parcel in) {
        mediaId = in.readInt();
        mediaUrl = in.readString();
        videoUrl = in.readString();
        isPhoto = in.readInt();
        title = in.readString();
        description = in.readString();
        uploadedBy = in.readString();
        uploadedById = in.readInt();
        uploadedDate = in.readString();
        teamA = in.readString();
        teamB = in.readString();
        tournamentName = in.readString();
        redirectType = in.readString();
        redirectId = in.readInt();
        couponCode = in.readString();
        actionButtonColor = in.readString();
        redirectUrl = in.readString();
        orientation = in.readString();
        sponsor = in.readByte() != 0;
    }

    /**
     * Writes 19 values that match the Parcel constructor one for one. sponsor is packed into a
     * single byte, 1 for true and 0 for false, and a null string reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeString(mediaUrl);
        dest.writeString(videoUrl);
        dest.writeInt(isPhoto);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(uploadedBy);
        dest.writeInt(uploadedById);
        dest.writeString(uploadedDate);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeString(tournamentName);
        dest.writeString(redirectType);
        dest.writeInt(redirectId);
        dest.writeString(couponCode);
        dest.writeString(actionButtonColor);
        dest.writeString(redirectUrl);
        dest.writeString(orientation);
        dest.writeByte((byte) (sponsor ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator Android uses to rebuild Media objects and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
