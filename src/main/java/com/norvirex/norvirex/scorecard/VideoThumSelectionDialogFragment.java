/*
 * Shows a dialog for choosing a video thumbnail. newInstance stores the file path in the
 * arguments, and onCreateDialog reads it back, extracts a few frames and shows them in a
 * three-column grid through PlayerImageAdapter with the first one preselected. OK hands the path
 * and the selected bitmap to the listener registered by setOnThumbnailSelectedListener. That
 * listener must be set before OK is pressed, or the choice is dropped.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class VideoThumSelectionDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * The view fields are filled by ButterKnife.bind in onCreateDialog and are null before that
     * call.
     */
    @BindView(com.norvirex.norvirex.R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(com.norvirex.norvirex.R.id.recycleThum)
    RecyclerView recycleThum;
    PlayerImageAdapter thumbAdapter;
    /**
     * The same list is handed to the adapter, so the frames added here are the grid's items.
     */
    ArrayList<Bitmap> thumbnails = new ArrayList<>();
    String filePath;
    OnThumbnailSelectedListener thumbListener;

    /**
     * The path goes into the fragment arguments rather than a field, so onCreateDialog can read it
     * after the fragment is recreated.
     */
    public static VideoThumSelectionDialogFragment newInstance(String filePath) {
        VideoThumSelectionDialogFragment fragment = new VideoThumSelectionDialogFragment();
        Bundle b = new Bundle();
        b.putString("filePath", filePath);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_thum, null);
        // Must run before recycleThum, btnOk or btnCancel is used below.
        ButterKnife.bind(this, dialogLayout);
        Bundle bundle = getArguments();
        filePath = bundle.getString("filePath");

        try {
            // Cleared first so that building the dialog again does not append a second set of
            // frames.
            thumbnails.clear();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // One frame every 3 seconds, starting at 1 second (times in microseconds)
            for (int i = 1000000; i < 15000000; i += 3000000) {
                Bitmap thumb = retriever.getFrameAtTime(i,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                thumbnails.add(thumb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        thumbAdapter = new PlayerImageAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_thumbnail, thumbnails);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recycleThum.setLayoutManager(manager);
        recycleThum.setAdapter(thumbAdapter);
        thumbAdapter.toggleSelection(0);
        recycleThum.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                thumbAdapter.toggleSelection(position);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does nothing until a bitmap is selected. It dismisses the dialog first, then
                // notifies the listener if one is set.
                if (thumbAdapter.selectedBitmap != null) {
                    getDialog().dismiss();
                    if (thumbListener != null) {
                        thumbListener.onThumbnailSelected(filePath, thumbAdapter.selectedBitmap);
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        builder.setView(dialogLayout);
        return builder.create();
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss avoids an exception when the host's state is already saved, at
        // the risk of the transaction being lost.
        ft.commitAllowingStateLoss();
    }

    public interface OnThumbnailSelectedListener {
        public void onThumbnailSelected(String videoPath, Bitmap bitmap);
    }

    public void setOnThumbnailSelectedListener(OnThumbnailSelectedListener thumbListener) {
        this.thumbListener = thumbListener;
    }
}
