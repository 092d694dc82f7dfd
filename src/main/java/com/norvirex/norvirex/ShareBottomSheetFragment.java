/*
 * The picture is passed to newInstance and held in a field, not in the arguments.
 * onSaveInstanceState writes it to a PNG in the cache directory, and onCreate reads it back when
 * the fragment is recreated. The share button builds an ACTION_SEND intent from the argument keys,
 * attaches the picture through the media store when asked, opens the chooser and closes the sheet.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bottom sheet that shares a card of a screen: the picture the screen drew (newInstance) with the text of its
 * arguments (extra_share_type, dialog_title, extra_share_text, extra_is_share, extra_share_content_type,
 * extra_share_content_name) through the system's share chooser.
 */
public class ShareBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Null when no picture was given, or after recreation until onCreate decodes the saved file.
     */
    private Bitmap bitmap;

    /**
     * Sets no arguments; the text keys are read from whatever arguments the fragment holds, each
     * with a default when absent.
     */
    public static ShareBottomSheetFragment newInstance(Bitmap bitmap) {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file is decoded only when no bitmap is held and a saved path exists. If the file is
        // gone, decodeFile returns null and the sheet works without a picture.
        if (bitmap == null && savedInstanceState != null && savedInstanceState.getString("share_bitmap") != null) {
            bitmap = BitmapFactory.decodeFile(savedInstanceState.getString("share_bitmap"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bitmap != null) {
            // The picture is kept in a file, as a bitmap of a whole card is too large for the saved state.
            File file = new File(requireContext().getCacheDir(), "share_bitmap.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The path is stored only after a successful write; on failure no key is saved,
                // and onCreate skips decoding.
                outState.putString("share_bitmap", file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);
        // Without arguments an empty bundle is used, so every lookup falls back to its default.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.tvShareTitle)).setText(args.getString("dialog_title", ""));
        if (bitmap != null) {
            ((ImageView) view.findViewById(R.id.ivSharePreview)).setImageBitmap(bitmap);
        }
        view.findViewById(R.id.btnShareNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(args);
            }
        });
        return view;
    }

    private void share(Bundle args) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The defaults are text/plain with an empty subject and text.
        intent.setType(args.getString("extra_share_type", "text/plain"));
        intent.putExtra(Intent.EXTRA_SUBJECT, args.getString("extra_share_content_name", ""));
        intent.putExtra(Intent.EXTRA_TEXT, args.getString("extra_share_text", ""));
        // The picture is attached only when extra_is_share is true and a bitmap is held.
        // insertImage stores it in the media store titled with extra_share_content_type and
        // returns a URI string, or null on failure, in which case only text is shared.
        if (args.getBoolean("extra_is_share", false) && bitmap != null) {
            String path = MediaStore.Images.Media.insertImage(requireActivity().getContentResolver(), bitmap,
                    args.getString("extra_share_content_type", ""), null);
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            }
        }
        // The chooser is titled with dialog_title, and the sheet is dismissed as soon as it
        // starts.
        startActivity(Intent.createChooser(intent, args.getString("dialog_title", "")));
        dismiss();
    }
}
