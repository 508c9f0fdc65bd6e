/*
 * Shows one asset photo with its title and an optional caption. newInstance puts the path, title,
 * caption and caption flag into the arguments Bundle, which survives recreation. It also passes
 * the PhotoHelper directly, which does not survive. onCreateView reads those values back, binds
 * the views and starts the photo load. setCaptionVisible can then show or hide the caption and
 * records the choice in the arguments.
 */
package com.mivorio.dev337735.app728764;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private PhotoHelper photoHelper;
    private TextView captionView;

    /**
     * The helper is assigned to a plain field, so it is lost when the system recreates the
     * fragment from its arguments alone. onCreateView covers that case when the field is null.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, PhotoHelper photoHelper) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.photoHelper = photoHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // A false flag uses GONE rather than INVISIBLE, so the caption takes no layout space.
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        if (photoHelper == null) { // restored by the pager after the activity was recreated
            photoHelper = PhotoHelper.getInstance(getActivity());
        }
        photoHelper.loadPhoto(args.getString(ARG_PATH), photoView);

        // Long-pressing the photo opens a context menu. The menu items themselves are handled by
        // the hosting activity or by fragment callbacks.
        registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the caption view lets setCaptionVisible skip view work while no view exists,
        // for example when the pager keeps the fragment but drops its view. The saved flag still
        // applies on the next onCreateView.
        captionView = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so that it is saved with the fragment's state
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);

        // The view is touched only when its state actually changes. A repeated call with the same
        // value plays no animation.
        if (captionView != null && (captionView.getVisibility() == View.VISIBLE) != visible) {
            if (animate) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
