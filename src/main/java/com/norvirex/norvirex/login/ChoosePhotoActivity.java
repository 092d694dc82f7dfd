/*
 * Lets the user pick a profile photo before going on to the profile screen. PhotoPicker is created
 * in onCreate and drives the choice. The activity forwards its activity and permission results to
 * the picker, which reports the chosen image to the listener set in
 * btnChoosePhotoFromCameraorGallery. That listener shows the image and saves its path, and
 * btnDoneClick then opens ProfileActivity with the phone number this activity was started with.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PhotoPicker;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.R;

public class ChoosePhotoActivity extends AppCompatActivity {

    @BindView(R.id.imgVProfilePicture)
    ImageView imgProfilePhoto;
    /**
     * Created in onCreate; the result callbacks below rely on it.
     */
    PhotoPicker photoPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        ButterKnife.bind(this);
        photoPicker = new PhotoPicker(this);
    }


    public void btnDoneClick(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // Forwards the phone_no extra unchanged; getStringExtra gives null when the starting
        // intent had none.
        intent.putExtra("phone_no", getIntent().getStringExtra("phone_no"));
        startActivity(intent);
    }

    public void btnChoosePhotoFromCameraorGallery(View view) {
        photoPicker.choosePhoto(new PhotoPicker.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Uri resultUri, String root) {
                // root serves both for display and as the stored path.
                AppUtils.loadImage(root, imgProfilePhoto);
                // ProfileActivity shows and uploads the photo kept under this key
                PreferenceStore.getInstance(ChoosePhotoActivity.this, PrefKeys.norvirexPref).putString(PrefKeys.profileImagePath, root);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the picker, which started the camera or gallery request.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission answers go to the picker as well.
        photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
