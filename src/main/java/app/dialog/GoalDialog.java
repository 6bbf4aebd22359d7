/*
 * Shows an image in a dialog. showImage puts a bitmap into goalImage and shows the dialog, and
 * tapping the image closes it. The window takes 90% of the screen in both directions, using
 * AppLog's stored screen size, and has a transparent background, so only the image shows.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.promo.AppLog;
import app.promo.LayoutHelper;

import jp.cylelia.triangle.R;

/** ゴール達成ダイアログ */
public class GoalDialog extends Dialog implements android.view.View.OnClickListener {

    /** ゴールイメージ */
    public ImageView   goalImage;

    public GoalDialog(Context context) {
        super(context);

        setContentView(R.layout.goal);
        Window win = getWindow();
        win.setLayout((int)(AppLog.screenWidth * 0.9f), (int)(AppLog.screenHeight * 0.9f));
        // ColorDrawable(0) is fully transparent, which removes the default dialog background
        // behind the image.
        win.setBackgroundDrawable(new ColorDrawable(0));
        goalImage = findViewById(R.id.goalimg);
        LayoutHelper.applyLinearLayout(goalImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 90f, 90f, 0f, 0f);
        goalImage.setOnClickListener(this);
    }

    public void showImage(Bitmap bmp)
    {
        // イメージ設定
        goalImage.setImageBitmap(bmp);
        show();
    }

    @Override
    public void onClick(View v) {
        // 閉じる
        dismiss();
    }

}
