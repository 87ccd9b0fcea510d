/*
 * Renders one page of a multi-page help slideshow. onCreate reads the page number from the
 * fragment arguments. onCreateView inflates the slide layout, fills in the title, text and picture
 * for pages 1 to 5, and then shrinks the picture to fit its parent. Pages 1 to 4 set an image;
 * page 5 sets only text and keeps whatever image the layout gives.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;

public class HelpSlideFragment extends Fragment {
    /**
     * Page number taken from the HELP_PAGE argument; it stays 0 when no arguments were given,
     * which matches no case and leaves the layout defaults.
     */
    private int pos;

    /**
     * The empty public constructor lets the framework recreate the fragment; the page number comes
     * only from the arguments.
     */
    public HelpSlideFragment() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            pos = data.getInt(Constants.HELP_PAGE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_slide_help, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_help_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_help_content);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imv_help);
        Resources res = getResources();
        switch (pos) {
            case 1:
                tvTitle.setText(res.getString(R.string.help_title_1));
                tvContent.setText(res.getString(R.string.help_content_1));
                imageView.setImageResource(R.drawable.img_help1);
                break;
            case 2:
                tvTitle.setText(res.getString(R.string.help_title_2));
                tvContent.setText(res.getString(R.string.help_content_2));
                imageView.setImageResource(R.drawable.img_help2);
                break;
            case 3:
                tvTitle.setText(res.getString(R.string.help_title_3));
                tvContent.setText(res.getString(R.string.help_content_3));
                imageView.setImageResource(R.drawable.img_help3);
                break;
            case 4:
                tvTitle.setText(res.getString(R.string.help_title_4));
                tvContent.setText(res.getString(R.string.help_content_4));
                imageView.setImageResource(R.drawable.img_help4);
                break;
            case 5:
                tvTitle.setText(res.getString(R.string.help_title_5));
                tvContent.setText(res.getString(R.string.help_content_5));
                break;
        }
        // Runs for every page; scaleImage returns at once when the image view holds no drawable.
        scaleImage(imageView);
        return rootView;
    }


    /**
     * Asks CommonUtils.resizeImage for a bitmap bounded by the parent's current width and height
     * and shows it. It then sets the view's layout params to that bitmap's size so the view wraps
     * it exactly. Because of the params cast, the view must sit inside a LinearLayout.
     */
    private void scaleImage(ImageView view) {
        Drawable drawing = view.getDrawable();
        if (drawing == null) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

        int bounding_x = ((View) view.getParent()).getWidth();
        int bounding_y = ((View) view.getParent()).getHeight();
        Bitmap resizedBitmap = CommonUtils.resizeImage(getResources(), bitmap, bounding_x, bounding_y);

        view.setImageBitmap(resizedBitmap);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = resizedBitmap.getWidth();
        params.height = resizedBitmap.getHeight();
        view.setLayoutParams(params);
    }

    /**
     * Converts dp to pixels using the display density, rounded to the nearest pixel: at density
     * 2.0, 10 dp gives 20 px; at 1.5, 3 dp gives 4.5, which rounds to 5. The fragment must be
     * attached, since it reads getActivity().
     */
    private int dpToPx(int dp) {
        Activity activity = getActivity();
        Context appCtx = activity.getApplicationContext();
        float density = appCtx.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

}
