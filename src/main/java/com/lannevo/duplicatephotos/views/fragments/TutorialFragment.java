/*
 * Shows one tutorial page. The integer argument stored under the R.string.position key selects one
 * of four header texts, detail texts and drawables. Views are bound after inflation and unbound
 * when the view is destroyed. Any position other than 1 to 4, or missing arguments, leaves the
 * layout's own content in place.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannevo.duplicatephotos.R;

public class TutorialFragment extends Fragment {
    private Unbinder unbinder;

    @BindView(R.id.tutorial)
    ImageView tutorial;

    @BindView(R.id.tutorialHeader)
    TextView header;

    @BindView(R.id.tutorialDetail)
    TextView detail;

    public TutorialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // A null listener still makes the layout clickable, so taps are consumed by this page.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, no text or image is set.
        if(getArguments() != null) {
            // getInt returns 0 for a missing key, which matches no branch.
            int position = getArguments().getInt(getString(R.string.position));
            if(position == 1) {
                header.setText(R.string.header1);
                detail.setText(R.string.select_content_you_want_to_scan);
                // The same drawable serves as placeholder and image, so the slot is filled while
                // Glide loads it.
                Glide.with(getContext()).load(R.drawable.tutorial1)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial1))
                        .into(tutorial);
            } else if(position == 2) {
                header.setText(R.string.header2);
                detail.setText(R.string.wait_for_scanning);
                Glide.with(getContext()).load(R.drawable.tutorial2)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial2))
                        .into(tutorial);
            } else if(position == 3) {
                header.setText(R.string.header3);
                detail.setText(R.string.view_scanned_results);
                Glide.with(getContext()).load(R.drawable.tutorial3)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial3))
                        .into(tutorial);
            } else if(position == 4) {
                header.setText(R.string.header4);
                detail.setText(R.string.delete_selected_duplicates);
                Glide.with(getContext()).load(R.drawable.tutorial4)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial4))
                        .into(tutorial);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views; they must not be used after this point.
        super.onDestroyView();
        unbinder.unbind();
    }
}
