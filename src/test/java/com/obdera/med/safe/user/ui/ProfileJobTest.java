package com.obdera.med.safe.user.ui;

import static com.obdera.med.safe.user.UserTests.click;
import static com.obdera.med.safe.user.UserTests.text;
import static com.obdera.med.safe.user.UserTests.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.user.UserTests;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Job 3: the profile screen and its edit screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    Store.Account lily;

    @Before
    public void setUp() throws Exception {
        UserTests.start();
        lily = UserTests.signIn("lily01", "secret1", "小丽");
    }

    @After
    public void tearDown() {
        UserTests.cleanFiles();
    }

    /** Opens the edit screen that the row starts, saves, and waits until it closes. */
    private UserDataModifyActivity edit(UserDataActivity data, int row) {
        click(data, row);
        Intent next = shadowOf(data).getNextStartedActivity();
        assertEquals(UserDataModifyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserDataModifyActivity.class, next).setup().get();
    }

    /** The view of the fragment that the edit screen shows (all four sit in one container). */
    private static View shown(UserDataModifyActivity m, int id) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no fragment shown");
    }

    private static void input(UserDataModifyActivity m, String text) {
        ((EditText) shown(m, R.id.userinfo_input_editview)).setText(text);
    }

    private static void save(final UserDataModifyActivity m) throws Exception {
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
        input(nick, " ");
        click(nick, R.id.button_save);
        assertEquals("亲，昵称不能为空哦！", toast());
        input(nick, "小丽丽");
        save(nick);

        UserDataModifyActivity mail = edit(data, R.id.row_email);
        input(mail, "lily-at-example");
        click(mail, R.id.button_save);
        assertEquals("亲，邮箱不符合规范哦！", toast());
        input(mail, "lily@example.com");
        save(mail);

        UserDataModifyActivity sex = edit(data, R.id.row_sex);
        shown(sex, R.id.male_layout).performClick();
        save(sex);

        UserDataModifyActivity state = edit(data, R.id.row_current_status);
        shown(state, R.id.state_married_layout).performClick();
        save(state);

        assertEquals("小丽丽", lily.nickname);
        assertEquals("lily@example.com", lily.email);
        assertEquals("男", lily.gender);
        assertEquals("已婚", lily.currentStatus);

        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertEquals("小丽丽", text(again, R.id.row_nickname_text));
        assertEquals("男", text(again, R.id.row_sex_text));
        assertEquals("已婚", text(again, R.id.row_current_status_text));
        assertEquals("l***@example.co...", text(again, R.id.row_email_text));
    }
}
