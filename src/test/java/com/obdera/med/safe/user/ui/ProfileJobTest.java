/*
 * Exercises the profile screen, its shared edit screen and the nickname screen, and checks each
 * change on the signed-in Store.Account, which holds what the screens sent. Each test signs in
 * fresh in setUp and removes files in tearDown, including the FileProvider roots that the camera
 * tests use. The helpers run in a fixed order: edit opens the edit screen for a row, shown finds
 * the visible fragment on it, input types into that fragment, and save presses save and waits for
 * the screen to finish. Two tests save state and destroy the edit screen before rebuilding it from
 * the bundle, so a choice must survive recreation. The avatar tests walk through the pick or
 * capture result, the crop result and the upload, then look at the cache and the drawn picture.
 */
package com.obdera.med.safe.user.ui;

import static com.obdera.med.safe.user.UserTests.click;
import static com.obdera.med.safe.user.UserTests.text;
import static com.obdera.med.safe.user.UserTests.toast;
import static com.obdera.med.safe.user.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.obdera.med.safe.CameraFileProviderTest;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.user.UserTests;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ForumApi;
import server.Store;

/** Job 3: the profile screen and its edit screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * The signed-in account as the server keeps it; the assertions read its fields after each
     * save.
     */
    Store.Account lily;

    @Before
    public void setUp() throws Exception {
        UserTests.start();
        lily = UserTests.signIn("lily01", "secret1", "小丽");
    }

    @After
    public void tearDown() throws Exception {
        UserTests.cleanFiles();
        // two tests here hand a photo file to the camera through the FileProvider
        new CameraFileProviderTest().forgetRoots();
    }

    /** Opens the edit screen that the row starts, saves, and waits until it closes. */
    private UserDataModifyActivity edit(UserDataActivity data, int row) {
        // The click only records the start, so the edit screen is built by hand from that intent;
        // the class check fails early when a row opens another screen.
        click(data, row);
        Intent next = shadowOf(data).getNextStartedActivity();
        assertEquals(UserDataModifyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserDataModifyActivity.class, next).setup().get();
    }

    /** The view of the fragment that the edit screen shows (all four sit in one container). */
    private static View shown(UserDataModifyActivity m, int id) {
        // The fragment that is not hidden is the one on screen. The first such fragment in the
        // manager's list wins, and if every one is hidden the test fails with an AssertionError.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /**
     * The id must name an EditText inside the shown fragment, or the cast fails.
     */
    private static void input(UserDataModifyActivity m, String text) {
        ((EditText) shown(m, R.id.userinfo_input_editview)).setText(text);
    }

    private static void save(final UserDataModifyActivity m) throws Exception {
        // Finishing is polled through Waits.until because the screen is not expected to close
        // within the click itself.
        click(m, R.id.button_save);
        Waits.until("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return m.isFinishing();
            }
        });
    }

    @Test
    public void profileEditsReachTheServerAndShowAfterReload() throws Exception {
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertEquals("小丽", text(data, R.id.row_nickname_text));

        UserDataModifyActivity nick = edit(data, R.id.row_nickname);
        // A single space counts as an empty nickname; the refusal is shown within the click, so
        // its toast is read at once without waiting.
        input(nick, " ");
        click(nick, R.id.button_save);
        assertEquals("亲，昵称不能为空哦！", toast());
        input(nick, "小丽丽");
        save(nick);

        UserDataModifyActivity mail = edit(data, R.id.row_email);
        // An address without an @ is refused in the same way.
        input(mail, "lily-at-example");
        click(mail, R.id.button_save);
        assertEquals("亲，邮箱不符合规范哦！", toast());
        input(mail, "lily@example.com");
        save(mail);

        UserDataModifyActivity sex = edit(data, R.id.row_sex);
        // Picking 男 only marks the choice; the value goes out on save.
        shown(sex, R.id.male_layout).performClick();
        save(sex);

        UserDataModifyActivity state = edit(data, R.id.row_current_status);
        shown(state, R.id.state_married_layout).performClick();
        save(state);

        // Each of the four saves must have reached the account before the profile is opened again.
        assertEquals("小丽丽", lily.nickname);
        assertEquals("lily@example.com", lily.email);
        assertEquals("男", lily.gender);
        assertEquals("已婚", lily.currentStatus);

        // A newly built profile screen, not the first one reused, must show the saved values.
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertEquals("小丽丽", text(again, R.id.row_nickname_text));
        assertEquals("男", text(again, R.id.row_sex_text));
        assertEquals("已婚", text(again, R.id.row_current_status_text));
        // The email is shown masked and cut short: the local part is reduced to its first letter
        // and ***, and the text ends after example.co with an ellipsis.
        assertEquals("l***@example.co...", text(again, R.id.row_email_text));
    }

    @Test
    public void anEditScreenIsRebuiltWithItsFragments() {
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        click(data, R.id.row_nickname);
        Intent edit = shadowOf(data).getNextStartedActivity();
        Bundle state = new Bundle();
        // The first instance writes its state into the bundle and is then destroyed, as when the
        // system closes a screen in the background.
        Robolectric.buildActivity(UserDataModifyActivity.class, edit).setup().saveInstanceState(state).destroy();
        // a screen the system closed comes back from its saved state, its four fragments with it
        UserDataModifyActivity again = Robolectric.buildActivity(UserDataModifyActivity.class, edit).setup(state).get();
        assertEquals("修改昵称", text(again, R.id.top_title));
        // nicknameFragment must come back with its view, so its input keeps the 请输入昵称 hint.
        EditText name = again.nicknameFragment.getView().findViewById(R.id.userinfo_input_editview);
        assertEquals("请输入昵称", name.getHint().toString());
    }

    /** A choice picked on the sex and the status screens, then the screen turned with the phone, and 完成. */
    @Test
    public void aPickedSexAndStateOutliveARecreatedScreen() throws Exception {
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // Each pair holds a row on the profile and the option to pick on its edit screen.
        int[][] picks = {{R.id.row_sex, R.id.male_layout}, {R.id.row_current_status, R.id.state_married_layout}};
        for (int[] pick : picks) {
            click(data, pick[0]);
            Intent edit = shadowOf(data).getNextStartedActivity();
            ActivityController<UserDataModifyActivity> first = Robolectric.buildActivity(UserDataModifyActivity.class, edit).setup();
            // The option is picked on the first instance, which is then destroyed; only the saved
            // state carries it to the rebuilt screen that saves.
            shown(first.get(), pick[1]).performClick();
            Bundle state = new Bundle();
            first.saveInstanceState(state).pause().stop().destroy();
            save(Robolectric.buildActivity(UserDataModifyActivity.class, edit).setup(state).get());
        }
        // Both values can only be right if each pick outlived the rebuilt screen.
        assertEquals("男", lily.gender);
        assertEquals("已婚", lily.currentStatus);
    }

    @Test
    public void nicknameScreenRefusesAnEmptyOrTakenNameAndSavesAFreeOne() throws Exception {
        // A second account already holds 小红, so that name must be refused as taken.
        Store.addAccount("rose01", "pw1234", "rose01@med-safe.example").nickname = "小红";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNickNameActivity.class).putExtra("flag", "1");
        final ModifyNickNameActivity a = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        // The screen opens with the current nickname filled in.
        assertEquals("小丽", text(a, R.id.login_et_username));
        // Two spaces are refused as an empty name within the click.
        type(a, R.id.login_et_username, "  ");
        click(a, R.id.register);
        assertEquals("请输入您的昵称", toast());
        type(a, R.id.login_et_username, "小红");
        click(a, R.id.register);
        // Whether a name is taken is only known once the server answers, so the toast is polled
        // until it reads 昵称已经被使用了.
        Waits.until("taken", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "昵称已经被使用了".equals(toast());
            }
        });
        type(a, R.id.login_et_username, "丽丽");
        click(a, R.id.register);
        Waits.until("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("丽丽", lily.nickname);
        // The new name also ends up as PageExtra's page description.
        assertEquals("丽丽", PageExtra.getPageDesc());
    }

    @Test
    public void anAvatarFromTheNicknameScreenKeepsTheRestOfTheProfile() throws Exception {
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // The status is set to 已婚 first, so the last check can tell whether the avatar upload kept
        // the rest of the profile.
        UserDataModifyActivity state = edit(data, R.id.row_current_status);
        shown(state, R.id.state_married_layout).performClick();
        save(state);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNickNameActivity.class).putExtra("flag", "1");
        ModifyNickNameActivity a = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        click(a, R.id.account_imv_avatar);
        // The picker dialog's gallery button starts a pick for result, answered here with a media
        // content uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_dialog_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image then goes to a crop, whose result carries the cropped bitmap under
        // data.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        final CalendarDao cache = new CalendarDao(a);
        Waits.until("uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cached user info keeps the avatar URL in its city field, so a URL there
                // means the upload finished and was cached.
                String city = cache.getUserInfo().getCity();
                return city != null && city.startsWith("http://");
            }
        });

        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // The status still reads 已婚 after the upload, so the avatar save did not reset it.
        assertEquals("已婚", text(again, R.id.row_current_status_text));
    }

    @Test
    public void theNicknameScreenHandsTheCameraAContentUri() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNickNameActivity.class).putExtra("flag", "1");
        ModifyNickNameActivity a = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        click(a, R.id.account_imv_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_dialog_take_photo).performClick();
        // Android refuses a file:// uri handed to another app
        Uri photo = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
    }

    @Test
    public void avatarFromTheCameraGoesThroughTheFileProviderAndIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        click(data, R.id.row_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must belong to the app's own FileProvider authority.
        assertEquals("content://com.obdera.med.safe.provider", photo.getScheme() + "://" + photo.getAuthority());

        // The capture writes into the EXTRA_OUTPUT uri, so its result carries no intent, and the
        // screen then crops that same uri.
        shadowOf(data).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        View shownAvatar = data.findViewById(R.id.user_avatar);
        // Clearing the flag first means that a later invalidation can only come from drawing the
        // uploaded picture.
        shadowOf(shownAvatar).clearWasInvalidated();
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Filling the picture with red lets the final pixel check tell it from the default avatar.
        picked.eraseColor(Color.RED);
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Waits.until("uploaded and set", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置成功".equals(toast());
            }
        });
        // The last upload to the attachment endpoint must carry the account's uid and a file that
        // is not empty.
        Store.Upload upload = Store.lastUpload(ForumApi.ATTACHMENT);
        assertEquals(lily.uid, upload.param("uid"));
        assertTrue(upload.files.get(0).bytes().length > 0);
        assertTrue(lily.avatarUrl.startsWith("http://"));
        // The same URL is cached in the user info's city field.
        assertEquals(lily.avatarUrl, new CalendarDao(data).getUserInfo().getCity());
        // the uploaded picture, loaded back, is drawn at once
        Waits.until("the new avatar drawn", () -> shadowOf(shownAvatar).wasInvalidated());

        // the profile reopened shows the uploaded picture (red), not the default one
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // settle lets the new screen load and lay out; createBitmap throws on a zero width or
        // height.
        UserTests.settle();
        View avatar = again.findViewById(R.id.user_avatar);
        Bitmap shown = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(shown));
        // The centre pixel is sampled. Red above 200 with green below 60 counts as the red
        // picture, and the failure message gives the pixel in hex.
        int centre = shown.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 60);
    }
}
