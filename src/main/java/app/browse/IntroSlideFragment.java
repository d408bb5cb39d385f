/*
 * Shows one intro slide: the index passed to newInstance picks an image, title and description
 * from three parallel arrays in onCreateView.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privelor.auroraplus.R;

public class IntroSlideFragment extends Fragment {

    TextView title,description;
    ImageView image;

    /**
     * slideIndex is an index into the three intro slides and must be 0, 1 or 2.
     */
    public static IntroSlideFragment newInstance(int slideIndex) {
        IntroSlideFragment slideFragment = new IntroSlideFragment();
        Bundle args = new Bundle();
        // The index is kept in the arguments Bundle under "layoutid", so it is still there when
        // the system recreates the fragment.
        args.putInt("layoutid", slideIndex);
        slideFragment.setArguments(args);
        return slideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        image = view.findViewById(R.id.image_intro);
        title = view.findViewById(R.id.slide_item_title);
        description = view.findViewById(R.id.textDesc);

        // The -1 default is not a valid index: if the key were absent, the array lookups below
        // would throw ArrayIndexOutOfBoundsException.
        int slideIndex = getArguments().getInt("layoutid", -1);

        Integer[] intImage = {
                R.drawable.intro_img1,
                R.drawable.intro_img2,
                R.drawable.intro_img3,
        };
        String[] titleList = {
                getResources().getString(R.string.intro_1_title),
                getResources().getString(R.string.intro_2_title),
                getResources().getString(R.string.intro_3_title),
        };
        String[] descList = {
                getResources().getString(R.string.intro_1_desc),
                getResources().getString(R.string.intro_2_desc),
                getResources().getString(R.string.intro_3_desc),
        };

        // Index 1, for example, gives intro_img2, intro_2_title and intro_2_desc.
        image.setImageResource(intImage[slideIndex]);
        title.setText(titleList[slideIndex]);
        description.setText(descList[slideIndex]);

        return view;
    }
}
