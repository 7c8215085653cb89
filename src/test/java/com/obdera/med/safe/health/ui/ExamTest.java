/*
 * Covers the health self-tests from the list screen through the question pager to the scored
 * result, plus two HealthDao rules the result relies on. setUp seeds two tests on the server and
 * gives t1 two questions, each with options A and B that carry their own advice text. The UI test
 * signs in as u7 and follows the intents each screen starts, and the unknown-test case checks that
 * no questions means no pager. The last two tests call HealthDao directly with user and test ids
 * that exist only locally.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.signIn;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.Chapter;
import com.obdera.med.safe.health.entity.Exercise;
import com.obdera.med.safe.health.entity.Lesson;
import com.obdera.med.safe.health.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.ForumData;
import server.HealthStore;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
        HealthStore.addTest("t1", "痛经自测", "2024-03-01 10:00:00");
        HealthStore.addTest("t2", "月经不调自测", "2024-03-02 10:00:00");
        HealthStore.addQuestion("t1", "q1", "经期是否腹痛？");
        HealthStore.addOption("t1", "q1", "A", "经常", "建议就医检查");
        HealthStore.addOption("t1", "q1", "B", "偶尔", "注意保暖");
        HealthStore.addQuestion("t1", "q2", "周期是否规律？");
        HealthStore.addOption("t1", "q2", "A", "规律", "继续保持");
        HealthStore.addOption("t1", "q2", "B", "不规律", "记录周期，必要时就医");
    }

    /** Taps an option row of the exam's current page. */
    private static void choose(MenustualDisaseExamActivity a, int page, int option) {
        // page is the pager child and option the option's index; the list adapter has one row
        // ahead of the options, so option 0 sits at position 1, and the final 300 ms idle lets
        // delayed work after the tap run before the caller checks progress.
        MyViewPager pager = a.findViewById(R.id.myviewpage);
        // the pager makes its pages as it is laid out, on the next frame
        HealthTests.idle();
        ListView list = (ListView) pager.getChildAt(page).findViewById(R.id.result_listview);
        View row = list.getAdapter().getView(option + 1, null, list);
        row.findViewById(R.id.option_row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void selfTestRunsFromTheListToTheScoredResult() throws Exception {
        signIn("u7");
        // Five shares of t1, expected later on the result screen as 5人分享过.
        ForumData.setShareCount("t1", 5);
        MenutualDisaseInfoActivity list = Robolectric.buildActivity(MenutualDisaseInfoActivity.class).setup().get();
        assertEquals("健康测试", text(list, R.id.title_Text));
        until("the tests", () -> list.items.size() == 2);
        // List position 1 is the first item, t1, as the intent extras below confirm.
        list.listView.performItemClick(null, 1, 1);
        Intent open = next(list);
        assertEquals(MenustualDisaseExamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1", open.getStringExtra("testid"));
        assertEquals("痛经自测", open.getStringExtra("titleContentView"));
        // Opening a test also marks it as clicked for this user in the local database.
        assertTrue(new HealthDao(list).isTestClicked(list.items.get(0), "u7"));

        MenustualDisaseExamActivity exam = Robolectric.buildActivity(MenustualDisaseExamActivity.class, open).setup().get();
        until("the questions", () -> "1/2".equals(text(exam, R.id.tv_page_progress)));
        assertEquals("痛经自测", text(exam, R.id.test_title_content));
        // choosing an option moves on to the next question
        choose(exam, 0, 1);
        assertEquals("2/2", text(exam, R.id.tv_page_progress));
        // the last one offers to submit
        choose(exam, 1, 0);
        AlertDialog submit = (AlertDialog) ShadowDialog.getLatestDialog();
        submit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // the dialog's button reaches its listener through the main looper
        HealthTests.idle();
        Intent result = next(exam);
        assertEquals(TestInfoResultActivity.class.getName(), result.getComponent().getClassName());
        // The result joins the chosen options' advice in question order, each followed by two line
        // breaks.
        assertEquals("注意保暖<br><br>继续保持<br><br>", result.getStringExtra("result"));

        TestInfoResultActivity r = Robolectric.buildActivity(TestInfoResultActivity.class, result).setup().get();
        ListView answers = r.findViewById(R.id.expert_list);
        assertEquals(2, answers.getAdapter().getCount());
        View first = answers.getAdapter().getView(0, null, answers);
        // The first row shows the chosen letter and text, the question, and 1 as its text_score.
        assertEquals("我的选项是：B.偶尔", text(first, R.id.text_option));
        assertEquals("经期是否腹痛？", text(first, R.id.text_title));
        assertEquals("1", text(first, R.id.text_score));
        until("the share count", () -> "5人分享过".equals(text(r, R.id.txt_info_empty)));
        r.findViewById(R.id.titleTxt).performClick();
        // The title opens a popup window, which is found through the application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void anUnknownTestLoadsNothing() throws Exception {
        // t9 is not seeded, so the server has no questions for it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MenustualDisaseExamActivity.class)
                .putExtra("testid", "t9").putExtra("titleContentView", "不存在");
        MenustualDisaseExamActivity exam = Robolectric.buildActivity(MenustualDisaseExamActivity.class, open).setup().get();
        // The request log's last path shows that the exam asked for t9's questions; the extra idle
        // then lets the empty answer be handled before the pager is checked.
        until("the answer", () -> server.Store.requests().size() > 0
                && server.Store.requests().get(server.Store.requests().size() - 1).path.endsWith("getQuesInfo.shtm"));
        HealthTests.idle();
        assertNull(((MyViewPager) exam.findViewById(R.id.myviewpage)).getAdapter());
        // the next button does nothing without questions
        exam.findViewById(R.id.toolbar_btn_next).performClick();
        // Without questions the progress text stays empty after next.
        assertEquals("", text(exam, R.id.tv_page_progress));
    }

    @Test
    public void resultListsTheChosenOptionsNumberedByQuestion() {
        HealthDao dao = new HealthDao(RuntimeEnvironment.getApplication());
        // Each row is a question id, an option letter and an option text; the Lesson carries them
        // in url, title and subtitle, with the advice in code and the test id in extra.
        String[][] options = {{"qa", "A", "甲"}, {"qa", "B", "乙"}, {"qb", "A", "丙"}, {"qa", "C", "丁"}};
        for (String[] o : options) {
            Lesson l = new Lesson();
            l.setUrl(o[0]);
            l.setTitle(o[1]);
            l.setSubtitle(o[2]);
            l.setCode("建议" + o[2]);
            l.setExtra("tx");
            dao.saveExamInfo("u1", "", l);
        }
        // Each selection names a question and a letter, and the second selection for qa comes
        // after the first.
        for (String[] o : new String[][] {{"qa", "B"}, {"qb", "A"}, {"qa", "C"}}) {
            Lesson l = new Lesson();
            l.setUrl(o[0]);
            l.setTitle(o[1]);
            dao.setExamSelection("u1", "tx", l);
        }
        // one option per question stays chosen: qa's C replaced its B
        List<Exercise> chosen = dao.listAnswers("tx", "u1");
        assertEquals(2, chosen.size());
        // numbered by the change of question in stored order: qa, qa, qb, qa give 1, 1, 2, 3
        assertEquals(2, chosen.get(0).getOrder());
        // The rows come back in stored order: qb's A numbered 2, then qa's C numbered 3.
        assertEquals("A", chosen.get(0).getType());
        assertEquals(3, chosen.get(1).getOrder());
        assertEquals("丁", chosen.get(1).getAnswer());
        // The advice texts each end with two line breaks, and a user with no selections gets an
        // empty string.
        assertEquals("建议丙<br><br>建议丁<br><br>", dao.loadAnswers("tx", "u1"));
        assertEquals("", dao.loadAnswers("tx", "someone else"));
    }

    @Test
    public void aQuestionThatTwoUsersTookShowsItsTextOnce() {
        HealthDao dao = new HealthDao(RuntimeEnvironment.getApplication());
        Chapter question = new Chapter();
        question.setNote("qa");
        question.setCode("经期是否腹痛？");
        // The same question is saved under both u1 and u2, and u1's answer must still carry its
        // text exactly once.
        dao.saveQuestion("u1", "tx", question);
        dao.saveQuestion("u2", "tx", question);
        Lesson option = new Lesson();
        option.setUrl("qa");
        option.setTitle("A");
        option.setExtra("tx");
        dao.saveExamInfo("u1", "", option);
        dao.setExamSelection("u1", "tx", option);
        assertEquals("经期是否腹痛？", dao.listAnswers("tx", "u1").get(0).getContent());
    }
}
