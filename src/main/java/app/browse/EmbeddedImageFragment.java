/*
 * Shows a cover image with an optional play button for one stream. newInstance stores the stream
 * URL, cover URL and button visibility in the arguments bundle. onCreateView reads them back into
 * fields, loads the cover with Glide and gives the button a PlayClickListener, which reads
 * streamUrl from this fragment.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privelor.auroraplus.R;
import com.bumptech.glide.Glide;

public class EmbeddedImageFragment extends Fragment {
    String streamUrl;
    String imageCover;
    boolean isPlayVisible;
    ImageView coverImage;
    ImageView playButton;

    public EmbeddedImageFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments bundle rather than constructor parameters, so they survive the
     * framework recreating the fragment through the empty constructor.
     */
    public static EmbeddedImageFragment newInstance(String streamUrl, String imageCover, boolean isPlayBtnVisible) {
        EmbeddedImageFragment fragment = new EmbeddedImageFragment();
        Bundle args = new Bundle();
        args.putString("streamUrl", streamUrl);
        args.putString("imageCover", imageCover);
        args.putBoolean("isPlayVisible", isPlayBtnVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_embedded_image, container, false);

        // Without arguments the fields keep their defaults: null URLs and a hidden play button.
        if (getArguments() != null) {
            streamUrl = getArguments().getString("streamUrl");
            imageCover = getArguments().getString("imageCover");
            isPlayVisible = getArguments().getBoolean("isPlayVisible");
        }

        coverImage = view.findViewById(R.id.imageCover);
        playButton = view.findViewById(R.id.imagePlay);
        playButton.setVisibility(isPlayVisible ? View.VISIBLE : View.GONE);

        // Glide shows place_holder_slider while the cover image loads.
        Glide.with(requireContext())
                .load(imageCover)
                .placeholder(R.drawable.place_holder_slider)
                .into(coverImage);

        // The listener reads streamUrl when clicked, so it sees the value read from the arguments
        // above.
        playButton.setOnClickListener(new PlayClickListener(this));
        return view;
    }
}
