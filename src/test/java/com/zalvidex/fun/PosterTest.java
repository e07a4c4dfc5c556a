/*
 * Robolectric tests of making a poster from the home screen and sharing it. The first test adds a
 * QR code taken with the camera, cropped and named on the upload screen, sets the poster's text
 * and checks the saved poster against the preview before sharing it as a picture. The second opens
 * the preview from a picture written to the temporary photo file and shares it as a link whose
 * page serves the same picture. The third seeds a QR code through the server and deletes it from
 * the library. popup reads the last popup window, and resultFrom hands results back and reads the
 * next start.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.activity.MainActivity;
import com.zalvidex.fun.activity.PosterPreviewActivity;
import com.zalvidex.fun.activity.SettingPosterActivity;
import com.zalvidex.fun.activity.UploadCodeActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.widget.hunk.HorizontalListView;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import eu.janmuller.android.simplecropimage.CropImage;

/** Make a poster with text and a QR code, preview it and share it. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest extends AppTest {

    @Test
    public void posterWithTextAndCodeIsPreviewedAndShared() throws Exception {
        // A number of its own for this test.
        Session.login("13900000901");
        MainActivity<?> home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_poster).performClick();
        // Clicking the poster entry starts the poster screen; it is read once the start has
        // happened.
        Intent start = Wait.started(home);
        SettingPosterActivity<?> poster = Robolectric.buildActivity(SettingPosterActivity.class, start).setup().get();
        View codeList = poster.findViewById(R.id.ll_code_list);
        // A new user has no QR codes, so the code list stays hidden.
        Wait.until(() -> codeList.getVisibility() == View.GONE);

        // A QR code taken with the camera, cropped and named on the upload screen.
        poster.findViewById(R.id.iv_add_code).performClick();
        // The no-code button leads to the picture-source popup, whose take button starts the
        // camera.
        poster.findViewById(R.id.iv_upload_code_no).performClick();
        popup().findViewById(R.id.tv_take).performClick();
        Intent camera = shadowOf(poster).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(StoragePaths.getTempPhotoFile(poster));
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Returning from the camera makes the poster screen start the crop.
        Intent crop = resultFrom(poster, camera, Activity.RESULT_OK);
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Only building the crop screen is needed; its own result is not read, and RESULT_OK is
        // handed back below.
        Robolectric.buildActivity(CropImage.class, crop).setup();
        Intent upload = resultFrom(poster, crop, Activity.RESULT_OK);
        // The upload screen is built from the intent started after the crop.
        UploadCodeActivity<?> uploadScreen = Robolectric.buildActivity(UploadCodeActivity.class, upload).setup().get();
        ((EditText) uploadScreen.findViewById(R.id.et_name)).setText("我的二维码");
        uploadScreen.findViewById(R.id.tv_finish).performClick();
        // Finishing follows the upload reply, so it is waited for before the result code is read.
        Wait.until(uploadScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(uploadScreen).getResultCode());
        // With the upload's result back, the poster screen reloads its codes and shows the list
        // with its move handle.
        shadowOf(poster).receiveResult(upload, Activity.RESULT_OK, null);
        Wait.until(() -> codeList.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.iv_move).getVisibility());
        HorizontalListView codes = (HorizontalListView) poster.findViewById(R.id.horizontal_listView_code);
        // Exactly one code, the one just uploaded.
        assertEquals(1, codes.getAdapter().getCount());

        // The poster's text.
        poster.findViewById(R.id.iv_add_content).performClick();
        // Tapping the text opens the editor; the text confirmed there is shown on the poster.
        poster.findViewById(R.id.tv_post_content).performClick();
        ((EditText) poster.findViewById(R.id.et_text)).setText("周末特惠，欢迎扫码");
        poster.findViewById(R.id.confirm_btn).performClick();
        assertEquals("周末特惠，欢迎扫码", ((TextView) poster.findViewById(R.id.tv_content)).getText().toString());

        poster.findViewById(R.id.tv_right).performClick();
        // The preview is started after the poster is saved to a file, and the file path travels as
        // the filepath extra.
        Intent previewIntent = Wait.started(poster);
        assertEquals(PosterPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(previewIntent.getStringExtra("filepath"));
        // The saved file must decode as an image.
        assertNotNull(saved);
        PosterPreviewActivity<?> preview = Robolectric.buildActivity(PosterPreviewActivity.class, previewIntent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_poster)).getDrawable()).getBitmap();
        // The preview shows a picture of the same size as the saved file.
        assertEquals(saved.getWidth(), shown.getWidth());
        assertEquals(saved.getHeight(), shown.getHeight());

        // Shared as a picture.
        preview.findViewById(R.id.iv_right).performClick();
        // In the share popup the album choice shares the poster as a picture, followed by the
        // WeChat button in the next popup.
        popup().findViewById(R.id.tv_album).performClick();
        popup().findViewById(R.id.tv_share_weixin).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareRecord.last.platform);
        assertNotNull(ShareRecord.last.image);
        // The shared picture's title ends with the poster label.
        assertTrue(ShareRecord.last.title.endsWith("海报"));
        // After sharing, the preview finishes with RESULT_OK.
        Wait.until(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void posterSharedAsLinkGetsServerLinks() throws Exception {
        Session.login("13900000902");
        // A 72 by 128 picture written to the temporary photo file acts as the poster, with whole
        // set to true.
        Bitmap image = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xffcc3344);
        FileOutputStream out = new FileOutputStream(StoragePaths.getTempPhotoFile(RuntimeEnvironment.getApplication()));
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterPreviewActivity.class);
        intent.putExtra("whole", true);
        intent.putExtra("filepath", StoragePaths.getTempPhotoFile(RuntimeEnvironment.getApplication()).getPath());
        PosterPreviewActivity<?> preview = Robolectric.buildActivity(PosterPreviewActivity.class, intent).setup().get();

        preview.findViewById(R.id.iv_right).performClick();
        // The panel is kept so the same panel is used after the refused confirm.
        View panel = popup();
        // The take choice here means sharing as a link, which asks for a title and text.
        panel.findViewById(R.id.tv_take).performClick();
        panel.findViewById(R.id.tv_ok).performClick();
        // Confirming with both fields empty is refused with a toast.
        assertEquals("分享标题和分享内容语不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) panel.findViewById(R.id.et_share_titles)).setText("我的海报");
        ((EditText) panel.findViewById(R.id.et_share_contents)).setText("扫码了解更多");
        panel.findViewById(R.id.tv_ok).performClick();
        // A new popup, the platform list, replaces the panel once the link is made; it is compared
        // by identity.
        Wait.until(() -> popup() != panel);
        popup().findViewById(R.id.tv_share_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareRecord.last.platform);
        assertEquals("我的海报", ShareRecord.last.title);
        // The link tells which platform it was shared to in its query.
        assertTrue(ShareRecord.last.targetUrl.contains("from=qq"));
        // The link opens the uploaded poster.
        String page = ShareRecord.last.targetUrl.replaceFirst("\\?.*", "");
        Bitmap served = BitmapFactory.decodeStream(new java.net.URL(page).openStream());
        // Width 72 shows the link serves the very picture written above.
        assertEquals(72, served.getWidth());
    }

    @Test
    public void codeIsDeletedFromTheLibrary() {
        UserModel user = Session.login("13900000903");
        Map<String, String> params = new HashMap<String, String>();
        // Type 3 is the QR code library; a three-byte Base64 image is enough to seed one entry.
        params.put("type", "3");
        params.put("title", "旧二维码");
        params.put("image", android.util.Base64.encodeToString(new byte[] {1, 2, 3}, android.util.Base64.DEFAULT));
        Session.post("Upload/image", params, user.getToken());
        SettingPosterActivity<?> poster = Robolectric.buildActivity(SettingPosterActivity.class).setup().get();
        HorizontalListView codes = (HorizontalListView) poster.findViewById(R.id.horizontal_listView_code);
        // The seeded code must be loaded before the library is used.
        Wait.until(() -> codes.getAdapter().getCount() == 1);
        poster.findViewById(R.id.iv_add_code).performClick();
        // Long-click at position 0, with no view passed, puts the library into delete mode.
        codes.getOnItemLongClickListener().onItemLongClick(codes, null, 0, 0);
        // Idling lets the list lay out its child again before the select icon on it is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        codes.getChildAt(0).findViewById(R.id.iv_select).performClick();
        // Once the last code is gone the code list hides again.
        Wait.until(() -> poster.findViewById(R.id.ll_code_list).getVisibility() == View.GONE);
        Map<String, String> list = new HashMap<String, String>();
        list.put("type", "3");
        // The server's library reply nests the list in Data.data, which ends up empty.
        assertEquals(0, Session.post("User/pictureList", list, user.getToken()).getJSONObject("Data").getJSONArray("data").size());
    }

    private static View popup() {
        // The content of the last popup window the app showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Gives the started activity's result back and answers what the screen starts next. */
    private static Intent resultFrom(Activity screen, Intent request, int resultCode) {
        // The result goes back with no data before the next start is awaited.
        shadowOf(screen).receiveResult(request, resultCode, null);
        return Wait.started(screen);
    }
}
