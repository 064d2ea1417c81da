/*
 * Displays one wizard slide: an image loaded by Picasso, plus a title and a description that fade
 * in. newInstance puts the position, image, title and description into the argument bundle, and
 * onCreate copies them into fields. onCreateView then binds the views and fills them from those
 * fields. The host must implement OnWizardListener, which onAttach checks. The host reads the
 * public position field and calls startAnimation again each time this slide becomes current.
 */
package com.galtarel.calixtina.ui.wizard;

import android.content.Context;
import android.os.Bundle;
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

import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.galtarel.calixtina.R;
import com.squareup.picasso.Picasso;

public class WizardFragment extends Fragment {

    OnWizardListener mListener;

    @BindView(R.id.image_wizard)
    ImageView mImageWizard;

    @BindView(R.id.layout_wizard)
    View mLayoutWizard;

    @BindView(R.id.text_wizard_title)
    TextView mTextWizardTitle;

    @BindView(R.id.text_wizard_desc)
    TextView mTextWizardDesc;

    /**
     * Each stays null when the bundle lacks its key; position then stays 0.
     */
    private String mImage, mTitle, mDescription;

    public int position;

    private Unbinder mUnbind;

    public static WizardFragment newInstance(int position, String image, String title, String description) {
        WizardFragment fragment = new WizardFragment();
        Bundle argsBundle = new Bundle();
        argsBundle.putInt("ARG_WIZARD_POSITION", position);
        argsBundle.putString("ARG_WIZARD_IMAGE", image);
        argsBundle.putString("ARG_WIZARD_TITLE", title);
        argsBundle.putString("ARG_WIZARD_DESC", description);
        fragment.setArguments(argsBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive re-creation of the fragment, so reading them here restores the slide's
        // content after, for example, a configuration change.
        if (getArguments() != null) {
            if (getArguments().containsKey("ARG_WIZARD_POSITION"))
                position = getArguments().getInt("ARG_WIZARD_POSITION");
            if (getArguments().containsKey("ARG_WIZARD_IMAGE"))
                mImage = getArguments().getString("ARG_WIZARD_IMAGE");
            if (getArguments().containsKey("ARG_WIZARD_TITLE"))
                mTitle = getArguments().getString("ARG_WIZARD_TITLE");
            if (getArguments().containsKey("ARG_WIZARD_DESC"))
                mDescription = getArguments().getString("ARG_WIZARD_DESC");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnWizardListener) context;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails at attach time, with a message
            // naming that host.
            throw new ClassCastException(context.toString() + " must implement OnWizardListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard, container, false);
        mUnbind = ButterKnife.bind(this, view);
        // This runs after bind because startAnimation needs the text views, so the text fades in
        // on first display.
        startAnimation();
        Picasso.with(getContext()).load(mImage).fit().centerCrop().into(mImageWizard);
        mTextWizardTitle.setText(mTitle);
        mTextWizardDesc.setText(mDescription);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references, so the fragment holds none between onDestroyView and
        // a later onCreateView.
        mUnbind.unbind();
    }

    /**
     * First snaps both texts to full transparency with setNow, then fades each back to full
     * opacity over 2320 ms, so every call restarts the fade from invisible.
     */
    public void startAnimation() {
        new ExpectAnim()
                .expect(mTextWizardDesc)
                .toBe(Expectations.alpha(0f))
                .toAnimation()
                .setNow();

        new ExpectAnim()
                .expect(mTextWizardTitle)
                .toBe(Expectations.alpha(0f))
                .toAnimation()
                .setNow();

        new ExpectAnim()
                .expect(mTextWizardDesc)
                .toBe(Expectations.alpha(1f))
                .toAnimation()
                .setDuration(2320)
                .start();

        new ExpectAnim()
                .expect(mTextWizardTitle)
                .toBe(Expectations.alpha(1f))
                .toAnimation()
                .setDuration(2320)
                .start();
    }


    public interface OnWizardListener {
        void onClickNext();
    }
}
