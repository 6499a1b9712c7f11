/*
 * Drives the quiz activity under Robolectric through its launch dialog, word-bank loading,
 * question pages, answer marking, result page and back navigation. Most tests call loaded(), which
 * registers the four answer clips with a fixed length, runs initView and initData directly and
 * pumps the main looper until is_loading reaches 0. Taps go through tap(), and idle(CLIP_MS) then
 * lets a clip finish, after which the activity shows the next question. option() finds an option
 * row by comparing its text with strCurrentCorrectAnswer, so a round can be played with a chosen
 * number of right answers.
 */
package com.garsavel.jinfangyici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTwoTest {
    /**
     * Every clip is registered with this length in loaded(), so idling this long lets a clip
     * complete and the activity move on.
     */
    static final int CLIP_MS = 200;
    MainActivityTwo activity;

    @Test
    public void launchShowsUnlicensedDialogWhoseButtonFinishes() {
        // setup() runs create, start and resume, and the dialog is already showing afterwards.
        activity = Robolectric.buildActivity(MainActivityTwo.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("系统未注册授权，请注册正版软件", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The activity must stay open until the button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeHidesStatusAndNavigationBars() {
        activity = Robolectric.buildActivity(MainActivityTwo.class).setup().get();
        // Only these two bits are checked; any other visibility flags are masked off.
        int hide = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decor = activity.getWindow().getDecorView();
        assertEquals(hide, decor.getSystemUiVisibility() & hide);
        // Clearing the flags and idling 500 ms checks that the activity sets them again, not just
        // once at resume.
        decor.setSystemUiVisibility(0);
        idle(500);
        assertEquals(hide, decor.getSystemUiVisibility() & hide);
    }

    @Test
    public void bothBanksLoadGroupedByLengthAndChooserShows() {
        loaded();
        assertEquals(View.VISIBLE, activity.ll_type.getVisibility());
        assertGrouped(activity.list_jinyici, activity.list_jinyici_1, activity.list_jinyici_2, activity.list_jinyici_4);
        assertGrouped(activity.list_fanyici, activity.list_fanyici_1, activity.list_fanyici_2, activity.list_fanyici_4);
    }

    @Test
    public void choosingFanyiciShowsFirstQuestion() {
        loaded();
        activity.area_fanyici.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_question).getVisibility());
        assertEquals(View.GONE, activity.ll_type.getVisibility());
        // A round has 10 questions, shown 1-based as "1/10".
        assertEquals("1/10", activity.tv_page.getText().toString());
        String title = activity.tv_title.getText().toString();
        // The title must hold the current headword in parentheses.
        assertTrue(title, title.contains("(" + activity.strCurrentQuestion + ")") && title.contains("反"));
        assertTrue(answersOf(activity.list_fanyici, activity.strCurrentQuestion).contains(activity.strCurrentCorrectAnswer));
        int correct = 0;
        for (TextView tv : new TextView[]{activity.tv_A, activity.tv_B, activity.tv_C}) {
            // substring(2) drops the two leading label characters, leaving the answer text;
            // exactly one of the three rows may match.
            if (tv.getText().toString().substring(2).equals(activity.strCurrentCorrectAnswer)) {
                correct++;
            }
        }
        assertEquals(1, correct);
        // A headword of neither 1, 2 nor 4 characters gets real wrong options too.
        HashMap<Integer, String> row = new HashMap<Integer, String>();
        row.put(0, "三天打鱼两天晒网");
        row.put(1, "持之以恒");
        // The bank is cut to this one row, so after going back and choosing again, the
        // eight-character headword is the only question there can be.
        activity.list_fanyici.clear();
        activity.list_fanyici.add(row);
        activity.list_fanyici_4.add(row);
        activity.ib_back.performClick();
        activity.area_fanyici.performClick();
        HashSet<String> options = new HashSet<String>();
        for (TextView tv : new TextView[]{activity.tv_A, activity.tv_B, activity.tv_C}) {
            // A missing map value would show up as "null" in the concatenated option text.
            assertFalse(tv.getText().toString(), tv.getText().toString().contains("null"));
            options.add(tv.getText().toString().substring(2));
        }
        assertTrue(options.contains("持之以恒"));
        // Three distinct texts: the right answer plus two different wrong ones.
        assertEquals(3, options.size());
    }

    @Test
    public void answeringMarksOptionsAndMovesOnWithoutRepeats() {
        loaded();
        activity.area_jinyici.performClick();
        // Each headword shown is collected; ten distinct entries at the end mean no question
        // repeats within a round.
        HashSet<String> asked = new HashSet<String>();
        asked.add(activity.strCurrentQuestion);
        LinearLayout right = option(true);
        tap(right);
        assertEquals(R.drawable.icon_correct, drawableOf(icon(right)));
        // All three rows stop taking clicks after an answer, so the next tap is ignored, which the
        // single recorded result confirms.
        assertFalse(activity.ll_A.isClickable() || activity.ll_B.isClickable() || activity.ll_C.isClickable());
        tap(option(false));
        assertEquals(1, activity.list_result.size());
        // Waiting one clip length moves the round to question 2.
        idle(CLIP_MS);
        assertEquals("2/10", activity.tv_page.getText().toString());
        asked.add(activity.strCurrentQuestion);
        LinearLayout wrong = option(false);
        right = option(true);
        // A wrong tap marks the wrong row and also reveals the right one.
        tap(wrong);
        assertEquals(R.drawable.icon_wrong, drawableOf(icon(wrong)));
        assertEquals(R.drawable.icon_correct, drawableOf(icon(right)));
        // Questions 3 to 10; each waits out the previous clip before reading the new question.
        for (int i = 2; i < 10; i++) {
            idle(CLIP_MS);
            asked.add(activity.strCurrentQuestion);
            tap(option(true));
        }
        assertEquals(10, asked.size());
    }

    @Test
    public void tenAnswersGiveTheResultPage() {
        loaded();
        activity.area_jinyici.performClick();
        // 3 right and 7 wrong, so 3 of 10 gives "30%".
        playRound(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_result).getVisibility());
        assertEquals(R.drawable.bg_result, shadowOf(activity.page_main.getBackground()).getCreatedFromResId());
        assertEquals("10", activity.tv_total_count.getText().toString());
        assertEquals("30%", activity.tv_correct_percent.getText().toString());
        assertEquals("3", activity.tv_correct_num.getText().toString());
        assertEquals("7", activity.tv_error_num.getText().toString());
        assertEquals("共10题，答对3题！", ((TextView) activity.findViewById(R.id.tv_foot_result)).getText().toString());
        assertEquals(10, activity.listview_result.getAdapter().getCount());
        HashMap<Integer, String> first = activity.list_result.get(0);
        // getView with a null convertView builds a fresh TextView, which must show the question,
        // correct answer and chosen answer of the first record.
        String row = ((TextView) activity.listview_result.getAdapter().getView(0, null, activity.listview_result)).getText().toString();
        assertTrue(row, row.contains(first.get(0)) && row.contains(first.get(1)) && row.contains(first.get(2)));
    }

    @Test
    public void restartGivesFreshRoundOfSameTypeAndBackToStartShowsChooser() {
        loaded();
        activity.area_fanyici.performClick();
        playRound(10);
        // Restart keeps the chosen type, seen in the title, and empties the recorded results.
        activity.ib_restart.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_question).getVisibility());
        assertEquals("1/10", activity.tv_page.getText().toString());
        assertTrue(activity.tv_title.getText().toString().contains("反"));
        assertEquals(0, activity.list_result.size());
        activity.ib_back2start.performClick();
        assertEquals(View.VISIBLE, activity.ll_type.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page_question).getVisibility());
    }

    @Test
    public void backReturnsToChooserThenFinishes() {
        loaded();
        activity.area_jinyici.performClick();
        tap(option(true));
        // Back from a question page returns to the chooser rather than finishing.
        activity.ib_back.performClick();
        assertEquals(View.VISIBLE, activity.ll_type.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page_question).getVisibility());
        // The clip started by the earlier tap ends here; its completion must not pull the chooser
        // back to a question page.
        idle(CLIP_MS);
        assertEquals(View.VISIBLE, activity.ll_type.getVisibility());
        assertFalse(activity.isFinishing());
        // Back from the chooser finishes the activity.
        activity.ib_back.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Starts behind the licence check, as a passed check would, and waits for both banks. */
    void loaded() {
        activity = Robolectric.buildActivity(MainActivityTwo.class).setup().get();
        for (String clip : new String[]{"correct_1", "correct_2", "wrong_1", "wrong_2"}) {
            // An id of 0 means the raw clip is not in the build.
            int id = activity.getResources().getIdentifier(clip, "raw", activity.getPackageName());
            assertTrue(clip, id != 0);
            // Registering the clip's android.resource URI lets the shadow player prepare it with a
            // length of CLIP_MS.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity,
                    Uri.parse("android.resource://" + activity.getPackageName() + "/" + id)),
                    new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
        activity.initView();
        activity.initData();
        // The loop runs main-looper tasks and yields the test thread until both banks report done;
        // after 20 seconds it stops, and the assertion reports the unfinished load.
        long deadline = System.currentTimeMillis() + 20000;
        while (activity.is_loading > 0 && System.currentTimeMillis() < deadline) {
            idle(0);
            Thread.yield();
        }
        assertEquals(0, activity.is_loading);
    }

    /**
     * The first `right` taps pick the correct row and the rest a wrong one; for example right = 3
     * records 3 correct and 7 wrong.
     */
    void playRound(int right) {
        for (int i = 0; i < 10; i++) {
            tap(option(i < right));
            idle(CLIP_MS);
        }
    }

    void idle(int ms) {
        // The extra millisecond moves the clock past the given time, so a task due exactly then
        // also runs; idle(0) still runs tasks that are due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms + 1));
    }

    /** A tap as a person makes it, so a container that is not clickable ignores it. */
    void tap(View v) {
        // Down and up share one timestamp at (1, 1) in the view's own coordinates, a quick tap
        // inside the view; a non-clickable row ignores it.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the click posted to the main looper before the caller checks the result.
        idle(0);
    }

    LinearLayout option(boolean right) {
        LinearLayout[] options = {activity.ll_A, activity.ll_B, activity.ll_C};
        for (LinearLayout ll : options) {
            // Child 1 holds the option text and child 0 the icon, which icon() reads.
            String text = ((TextView) ll.getChildAt(1)).getText().toString().substring(2);
            // Returns the first row whose match with the correct answer equals `right`.
            if (text.equals(activity.strCurrentCorrectAnswer) == right) {
                return ll;
            }
        }
        throw new AssertionError("no such option");
    }

    static ImageView icon(LinearLayout option) {
        return (ImageView) option.getChildAt(0);
    }

    static int drawableOf(ImageView iv) {
        // Gives the resource id the drawable was loaded from, so icons compare by id.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    static ArrayList<String> answersOf(ArrayList<HashMap<Integer, String>> bank, String headword) {
        for (HashMap<Integer, String> row : bank) {
            // Column 0 holds the headword; every other value in the row counts as an answer.
            if (row.get(0).equals(headword)) {
                ArrayList<String> answers = new ArrayList<String>(row.values());
                // Removes one occurrence of the headword, the column-0 value.
                answers.remove(headword);
                return answers;
            }
        }
        // An unknown headword yields an empty list, so a contains check on it fails.
        return new ArrayList<String>();
    }

    static void assertGrouped(ArrayList<HashMap<Integer, String>> all, ArrayList<HashMap<Integer, String>> one,
                              ArrayList<HashMap<Integer, String>> two, ArrayList<HashMap<Integer, String>> four) {
        // At least 10 rows, enough for a round of 10 without repeats.
        assertTrue(all.size() >= 10);
        // The group sizes must add up to the bank size, and each group holds only headwords of its
        // own length.
        assertEquals(all.size(), one.size() + two.size() + four.size());
        for (HashMap<Integer, String> row : one) assertEquals(1, row.get(0).length());
        for (HashMap<Integer, String> row : two) assertEquals(2, row.get(0).length());
        for (HashMap<Integer, String> row : four) assertEquals(4, row.get(0).length());
        // The first row must carry at least one answer besides its headword.
        assertTrue(all.get(0).size() > 1);
    }
}
