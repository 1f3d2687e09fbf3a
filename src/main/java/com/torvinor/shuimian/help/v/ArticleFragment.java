/*
 * Shows one article, passed as a serializable model under the "data" argument, as a title above an
 * HTML page, and lets the user save a long-pressed image to the gallery. initView sizes the spacer
 * to the status bar height and then loads the article. A long press on the web view opens a
 * two-item menu only when the pressed element is an image. The first item starts a new thread
 * where Glide downloads the file synchronously; the file is then inserted into MediaStore and a
 * toast is posted to the main thread. Back, from the icon or the system, pops this fragment.
 */
package com.torvinor.shuimian.help.v;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.DisplayUtil;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutionException;

public class ArticleFragment extends BaseFragment {
    /**
     * Filled from the arguments in loadArticle; it stays null when there are no arguments or no
     * "data" entry, and then the title and page are left as they are.
     */
    private ArticleAndVideoModel article;

    @BindView(R.id.iv_activity_article_back)
    ImageView ivBack;
    @BindView(R.id.view_activity_article)
    View statusBarSpacer;
    @BindView(R.id.tv_activity_article_title)
    TextView textTitle;
    @BindView(R.id.wv_activity_article)
    WebView mWebView;
    @BindView(R.id.cl_activity_article)
    ConstraintLayout layout;

    public static ArticleFragment newInstance(Bundle args) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        ViewGroup.LayoutParams params = statusBarSpacer.getLayoutParams();
        // The spacer is given exactly the status bar height measured for this context.
        params.height = DisplayUtil.getStatusBarHeight(getContext());
        statusBarSpacer.setLayoutParams(params);
        loadArticle();
    }

    @OnClick(R.id.iv_activity_article_back)
    public void onClick() {

        onBackPressedSupport();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    private void loadArticle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            article = (ArticleAndVideoModel)arguments.getSerializable("data");
        }
        if (article != null) {
            textTitle.setText(article.getTitle());
            // Base URL and history URL are null; five line breaks are appended so blank space
            // follows the end of the article.
            mWebView.loadDataWithBaseURL(null, article.getContent() + "<br /><br /><br /><br /><br />", "text/html", "UTF-8", null);
        }
        // The listener is set even when no article was loaded; its boolean result tells the
        // WebView whether the long press was consumed.
        mWebView.setOnLongClickListener(view -> showImageMenu(view));

    }

    private boolean showImageMenu(View view) {
        final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        // Only plain images and images inside links open the menu; returning false for anything
        // else leaves the press to the WebView's default handling.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(new String[]{"保存图片到本地", "取消"}, (dialog, which) -> handleImageMenuClick(hitTestResult, dialog, which));
            builder.show();
            return true;
        }
        return false;
    }

    private void handleImageMenuClick(WebView.HitTestResult hitTestResult, DialogInterface dialog, int which) {
        String url = hitTestResult.getExtra();
        switch (which) {
            case 0:
                // Index 0 is the save item; it runs on a new thread because Glide's get() blocks
                // until the file is ready. Index 1 does nothing beyond closing the dialog.
                new Thread(() -> downloadImage(url)).start();
                break;
            case 1:
                break;
        }
    }

    private void downloadImage(String url) {
        downloadImageFile(url);
    }

    /**
     * Inserts the file into the system image store under its own file name with no description,
     * shows a success toast, then asks the media scanner to index the file path. A null or missing
     * file does nothing; a FileNotFoundException is printed and skips the toast, but the scan
     * broadcast is still sent.
     */
    public void saveImageToGallery(Context context, File image) {
        if (image != null && image.exists()) {
            String path = image.getAbsolutePath();
            String name = image.getName();
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
                // called from a worker thread, so the toast is shown on the main thread
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        }
    }
    public void downloadImageFile(String url) {
        try {
            LogUtil.log(url);
            // Blocks the calling worker thread until Glide has the image and returns its
            // downloaded file; a failed or interrupted download is only printed, so nothing is
            // saved and no message is shown.
            File image = Glide.with(this)
                    .downloadOnly()
                    .load(url)
                    .submit().get();
            // activity stays set once the page is closed; getContext() is null by then
            saveImageToGallery(activity, image);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled once this fragment is popped.
        pop();
        return true;
    }
}
