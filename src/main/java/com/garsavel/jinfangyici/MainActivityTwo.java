/*
 * Runs a ten-question multiple-choice quiz on near-synonyms or antonyms, fed from two spreadsheet
 * assets. After the platform check in onCreate reports valid, initView binds the widgets and
 * initData starts two background tasks that parse the spreadsheets into shared lists. When both
 * tasks finish, setStep(1) snapshots those lists into per-type arrays and shows the category
 * chooser. A category tap calls setStep(1) then setStep(2). Each answer tap goes through
 * RecordResult and playSound, whose completion callback shows the next question or, after the
 * tenth, show_result.
 */
package com.garsavel.jinfangyici;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jht.engine.platsign.PlatSignatureWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;

/**
 * One activity hosts three views, the category chooser ll_type, the question page and the result
 * page, and setStep switches between them. The quiz state in the fields below is shared by all of
 * them and is rebuilt on each return to the chooser.
 */
public class MainActivityTwo extends AppCompatActivity implements View.OnClickListener{
    // 定义内部变量
    Context mContext;
    RelativeLayout page_main;
    View area_jinyici,area_fanyici;

    // 定义背景
    TextView tv_page;
    TextView tv_title;
    ImageButton ib_back;
    Button ib_back2start,ib_restart;
    String strCurrentQuestion;
    String strCurrentCorrectAnswer;
    // 定义答案
    TextView tv_A,tv_B,tv_C;
    LinearLayout ll_A,ll_B,ll_C;
    ImageView iv_A,iv_B,iv_C;

    View ll_type;


    /**
     * Number of options per question; show_question fills one correct option and COUNT_ANSWER - 1
     * wrong ones, and its placement code handles exactly three slots.
     */
    final int COUNT_ANSWER = 3;
    //出题总数
    final int COUNT_QUESTION = 10;

    // 总结果
    TextView tv_total_count,tv_correct_percent,tv_correct_num,tv_error_num;
    ListView listview_result;

    /**
     * Each entry records one answered question: key 0 is the headword, key 1 the expected answer
     * and key 2 the option the user picked.
     */
    ArrayList<HashMap<Integer, String>> list_result;//存放的是最终结果
    //将测试类型与题库对应绑定
    public static int type;
    /**
     * Marker images shown beside an option; show_question resets all three to NONE_IMAGE_RES, and
     * RecordResult sets correct or wrong after a tap.
     */
    static  final int CORRECT_IMAGE_RES=R.drawable.icon_correct;
    static  final int WRONG_IMAGE_RES=R.drawable.icon_wrong;
    static  final int NONE_IMAGE_RES=R.drawable.icon_test_selectnon;
    static final int WORD_SPACE=1;
    /**
     * Indexed by the static type field (0 for the synonym list, 1 for the antonym list) and
     * inserted into the question title.
     */
    public static String[] type_string={"近","反"};
    /**
     * Per-type views of the loaded data, indexed by type: the full list, then the groups of
     * one-character, two-character, and three-or-more-character headwords. setStep(1) fills these
     * slots from the list_ fields.
     */
    ArrayList<HashMap<Integer, String>>[] array_list_data = new ArrayList[2];
    ArrayList<HashMap<Integer, String>>[] array_list_data_1 = new ArrayList[2];
    ArrayList<HashMap<Integer, String>>[] array_list_data_2 = new ArrayList[2];
    ArrayList<HashMap<Integer, String>>[] array_list_data_4 = new ArrayList[2];

    ArrayList<HashMap<Integer, String>> list_jinyici;
    ArrayList<HashMap<Integer, String>> list_fanyici;
    ArrayList<HashMap<Integer, String>> list_jinyici_1;
    ArrayList<HashMap<Integer, String>> list_fanyici_1;
    ArrayList<HashMap<Integer, String>> list_jinyici_2;
    ArrayList<HashMap<Integer, String>> list_fanyici_2;
    ArrayList<HashMap<Integer, String>> list_jinyici_4;
    ArrayList<HashMap<Integer, String>> list_fanyici_4;
    /**
     * Sizes of the matching lists, copied in setStep(1); show_question draws its random question
     * index from array_count_data[type].
     */
    int[] array_count_data = {0, 0};
    int[] array_count_data_1 = {0, 0};
    int[] array_count_data_2 = {0, 0};
    int[] array_count_data_4 = {0, 0};
    ListviewAdapter adapter = null;
    /**
     * 当前题目的索引
     */
    int question_index = 0;
    private MediaPlayer player;
    private static final String TAG = "MainActivity";
    static final int MSG_PLAY_AUDIO = 1;
    /**
     * Count of spreadsheet tasks still running; initData raises it once per task and each
     * onPostExecute lowers it, so the quiz starts only when it falls back to 0.
     */
    int is_loading = 0;
    String[] sound_correct = {"correct_1", "correct_2"};
    String[] sound_wrong = {"wrong_1", "wrong_2"};

    /**
     * Runs on the main looper; a MSG_PLAY_AUDIO message whose obj is a MediaPlayer has looping
     * turned off.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAY_AUDIO) {
                try {
                    ((MediaPlayer) msg.obj).setLooping(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private PlatSignatureWrapper mPlatformSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_main);
        mPlatformSignature = new PlatSignatureWrapper(this);
        // The quiz is only built when the callback reports valid; otherwise a dialog is shown and
        // closing it finishes the activity.
        mPlatformSignature.start(new PlatSignatureWrapper.OnVerify() {
            @Override
            public void onError(boolean valid) {
                if (valid) {
                    initView();
                    initData();
                } else {
                    PlatSignatureWrapper.showDialog(MainActivityTwo.this,
                            "提示", "系统未注册授权，请注册正版软件", "确定", new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });



    }

    @Override
    public void onResume() {
        // Reapplies the bar-hiding flags on resume and on focus gain, because the system can show
        // the bars again after the activity loses focus.
        restoreTranslucentBarsDelayed();
        super.onResume();

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        restoreTranslucentBarsDelayed();

    }

    //隐藏虚拟导航栏
    private void restoreTransparentBars(){
        // When getFullScreen is true the navigation bar is hidden as well as the status bar;
        // otherwise only the status bar is hidden.
        if (mPlatformSignature.getFullScreen()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //布局位于状态栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION//布局位于导航栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //布局位于状态栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void restoreTranslucentBarsDelayed() {
        restoreTransparentBars();
        // Applies the flags now and again 500 ms later through restoreImmersiveModeRunnable.
        mRestoreImmersiveModeHandler.postDelayed(restoreImmersiveModeRunnable, 500);
    }

    private Handler mRestoreImmersiveModeHandler = new Handler();

    private Runnable restoreImmersiveModeRunnable = new Runnable() {
        @Override
        public void run() {
            restoreTransparentBars();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                Log.e("sss","" + ll_type.getVisibility());
                // On the chooser, back leaves the activity; on a question or result page it stops
                // any feedback sound and returns to the chooser.
                if(ll_type.getVisibility()==View.VISIBLE){
                    finish();
                }else {
                    // Releasing the player here means no completion callback from the old sound
                    // can show another question after the reset.
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    question_index = 0;
                    setStep(1);
                }
                break;
            // Restart re-runs setStep(1) to clear results and prepare a new first question with
            // the current type, then setStep(2) shows the question page.
            case R.id.ib_restart:
                setStep(1);
                setStep(2);
                break;
            case R.id.ib_back2start:
                setStep(1);
                break;
            case R.id.tv_A:
            case R.id.ll_A:
                // A tap on either the row or its text is redirected to the TextView, whose text
                // holds the option label.
                v = tv_A;
                v.setSelected(true);

                String s = (String) ((TextView) v).getText();
                // The option text has the form "A.word", so everything after the first "." is the
                // chosen word; for "B.W" this passes "W".
                RecordResult( s.substring(s.indexOf(".") + 1));

                break;
            case R.id.tv_B:
            case R.id.ll_B:
                v = tv_B;
                v.setSelected(true);
                s = (String) ((TextView) v).getText();
                RecordResult( s.substring(s.indexOf(".") + 1));

                break;
            case R.id.tv_C:
            case R.id.ll_C:
                v = tv_C;
                v.setSelected(true);
                s = (String) ((TextView) v).getText();
                RecordResult( s.substring(s.indexOf(".") + 1));

                break;
            case R.id.area_jinyici:
                // Picking a category sets the static type before setStep(1), so the question that
                // setStep(1) prepares comes from the chosen list.
                type = 0;
                setStep(1);
                setStep(2);
                break;
            case R.id.area_fanyici:
                type = 1;
                setStep(1);
                setStep(2);
                break;
        }
    }

    /**
     * Only the option rows are toggled. RecordResult disables them so a second tap cannot record
     * another answer for the same question, and show_question enables them again.
     */
    void setButtonEnable(boolean is_click) {
        ll_A.setClickable(is_click);
        ll_B.setClickable(is_click);
        ll_C.setClickable(is_click);
    }

    // 数据初始化
    void initView() {
        // gone 状态的页面
        findViewById(R.id.image_loading).setVisibility(View.GONE);
        // The question and result pages start hidden; the loading image is hidden here and again
        // when both data tasks finish.
        findViewById(R.id.page_question).setVisibility(View.GONE);
        findViewById(R.id.page_result).setVisibility(View.GONE);
        // 绑定对象
        page_main = findViewById(R.id.page_main);
        tv_title = findViewById(R.id.tv_title);
        tv_page = findViewById(R.id.tv_page);
        // 设置标题
        tv_title.setText(null);
        // 绑定功能键
        ib_back = findViewById(R.id.ib_back);
        ib_back2start = findViewById(R.id.ib_back2start);
        ib_restart = findViewById(R.id.ib_restart);

        // 绑定事件
        ib_back.setOnClickListener(this);
        ib_back2start.setOnClickListener(this);
        ib_restart.setOnClickListener(this);

        // 绑定答案
        tv_A = (TextView) findViewById(R.id.tv_A);
        tv_B = (TextView) findViewById(R.id.tv_B);
        tv_C = (TextView) findViewById(R.id.tv_C);
        ll_A = (LinearLayout) findViewById(R.id.ll_A);
        ll_B = (LinearLayout) findViewById(R.id.ll_B);
        ll_C = (LinearLayout) findViewById(R.id.ll_C);

        ll_A.setOnClickListener(this);
        ll_B.setOnClickListener(this);
        ll_C.setOnClickListener(this);

        iv_A = (ImageView) findViewById(R.id.iv_A);
        iv_B = (ImageView) findViewById(R.id.iv_B);
        iv_C = (ImageView) findViewById(R.id.iv_C);

        // 类别
        ll_type = findViewById(R.id.ll_type);
        area_jinyici = findViewById(R.id.area_jinyici);
        area_fanyici = findViewById(R.id.area_fanyici);
        area_jinyici.setOnClickListener(this);
        area_fanyici.setOnClickListener(this);

        // 配置总的结果
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_correct_percent = (TextView) findViewById(R.id.tv_correct_percent);
        tv_correct_num = (TextView) findViewById(R.id.tv_correct_num);
        tv_error_num = (TextView) findViewById(R.id.tv_error_num);
        listview_result = (ListView) findViewById(R.id.listview_result);

        // root适配器
        adapter = new ListviewAdapter(this);
        // The result list's adapter is bound once here and refilled from list_result in
        // show_result.
        listview_result.setAdapter(adapter);
    }

    void  initData(){
        // 线程加载后台相关资源
        list_jinyici = new ArrayList<HashMap<Integer, String>>();
        list_fanyici = new ArrayList<HashMap<Integer, String>>();
        list_jinyici_1 = new ArrayList<HashMap<Integer, String>>();
        list_fanyici_1 = new ArrayList<HashMap<Integer, String>>();
        list_jinyici_2 = new ArrayList<HashMap<Integer, String>>();
        list_fanyici_2 = new ArrayList<HashMap<Integer, String>>();
        list_jinyici_4 = new ArrayList<HashMap<Integer, String>>();
        list_fanyici_4 = new ArrayList<HashMap<Integer, String>>();

        list_result = new ArrayList<HashMap<Integer, String>>();
        // 开启2个线程读取数据
        is_loading ++;
        // The two files load in parallel; each task fills its own four lists, which are read only
        // after is_loading returns to 0.
        new ExcelDataAsyncTask("近义词.xls",
                list_jinyici, list_jinyici_1, list_jinyici_2, list_jinyici_4).execute();
        is_loading ++;
        new ExcelDataAsyncTask("反义词.xls",
                list_fanyici, list_fanyici_1, list_fanyici_2, list_fanyici_4).execute();
    }


    /**
     * Reads one sheet of an asset workbook into list_data and appends the same row maps to the
     * length groups, then returns list_data. It runs on the background thread of
     * ExcelDataAsyncTask.
     */
    public ArrayList<HashMap<Integer, String>> getExcelData(
            String file_name,
            int index,
            ArrayList<HashMap<Integer, String>> list_data,
            ArrayList<HashMap<Integer, String>> list_data_1,
            ArrayList<HashMap<Integer, String>> list_data_2,
            ArrayList<HashMap<Integer, String>> list_data_4
    ){


        AssetManager assetManager = mContext.getAssets();
        Workbook book;
        // The asset stream is closed by try-with-resources. Any exception is only printed, so the
        // lists keep whatever rows were added before the failure.
        try (InputStream in = assetManager.open(file_name)) {
            book = Workbook.getWorkbook(in);
            Sheet sheet = book.getSheet(index);

            int rows = sheet.getRows();
            int cols;
            for (int i = 0; i < rows; i++) {
                HashMap<Integer, String> map = new HashMap<Integer, String>();
                cols = sheet.getColumns();
                // Column 0 is the headword and is stored under key 0; column 1 is skipped.
                String str = sheet.getCell(0, i).getContents();
                map.put(0,str );
                // Columns from index 2 on are stored under keys from 1 on and stop at the first
                // empty cell. A row "H", "x", "S1", "S2", "" becomes {0:"H", 1:"S1", 2:"S2"}.
                for (int j = 2; j < cols; j++) {

                    if (sheet.getCell(j, i).getContents() == null || "".equals(sheet.getCell(j, i).getContents())) {
                        break;
                    }
                    map.put(j - 1, sheet.getCell(j, i).getContents());
                }
                  // Rows are also grouped by headword length: 1, 2, or 3 and more characters.
                  // These groups supply the wrong options.
                  if(str.length()==1){
                        list_data_1.add(map);
                    }
                    if(str.length()==2){
                        list_data_2.add(map);
                    }
                    if(str.length()>=3){
                        list_data_4.add(map);
                    }

                // Every row joins the full list. A row with an empty headword has length 0, so it
                // is added only here and joins none of the length groups.
                list_data.add(map);
            }
            book.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The lists passed in are filled in place, so callers can ignore the return value.
        return list_data;

    }

    /**
     * Prepares the next question on the question page: it clears the marks, draws an unused
     * headword, picks one of its answers, fills the title and shuffles three options. Finally it
     * advances question_index.
     */
    void show_question() {
         setButtonEnable(true);
         tv_A.setSelected(false);
         tv_B.setSelected(false);
         tv_C.setSelected(false);
         iv_A.setImageResource(NONE_IMAGE_RES);
         iv_B.setImageResource(NONE_IMAGE_RES);
         iv_C.setImageResource(NONE_IMAGE_RES);

          // 抽题，跳过已出过的题
        int question_area_index;
        boolean is_self;
        do {
            // Draws random headwords until one is found that does not appear in list_result. The
            // chosen list therefore needs at least COUNT_QUESTION distinct headwords for the loop
            // to end.
            question_area_index = (int) (Math.random() * array_count_data[type]);
            strCurrentQuestion = array_list_data[type].get(question_area_index).get(0);
            is_self = false;
            for (int i = 0; i < list_result.size(); i++) {
                if (strCurrentQuestion.equals(list_result.get(i).get(0))) {
                    is_self = true;
                    break;
                }
            }
        } while (is_self);

        // The row map holds the headword plus its answers, so num is 1 + the number of answers.
        int num = array_list_data[type].get(question_area_index).size();
        // The random index lies in 1..num-1 and skips key 0, the headword. With num = 3,
        // Math.random()*2 truncates to 0 or 1, which gives key 1 or 2.
        strCurrentCorrectAnswer = array_list_data[type].get(question_area_index).get((int) (Math.random() * (num - 1)) + 1);
        String title = mContext.getString(R.string.title_message, question_index + 1, strCurrentQuestion, type_string[type]);
        // The span starts one past the "(" so the bracket itself keeps the normal colour. It ends
        // before ")" because span ends are exclusive.
        int indexOfLeft = title.indexOf("(") + 1;
        int indexOfRight = title.indexOf(")");


        // The builder formats the same string as title, so the bracket offsets computed above
        // match its text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(R.string.title_message, question_index + 1, strCurrentQuestion, type_string[type]));

            tv_page.setText((question_index + 1) + "/"+COUNT_QUESTION);
        //括号内的文字着色
        int color = Color.parseColor("#dc6601");
        ssb.setSpan(new ForegroundColorSpan(color), indexOfLeft, indexOfRight, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_title.setText(ssb);

        // 获得答案索引
        String[] OtherAnswer = new String[COUNT_ANSWER - 1];

        // Wrong options come from the question's length group: 1, 2, or 3 and more.
        if (strCurrentQuestion.length() == 1) {
            getOtherAnswer(strCurrentQuestion, array_list_data_1[type], OtherAnswer);
        }
        if (strCurrentQuestion.length() == 2) {
            getOtherAnswer(strCurrentQuestion, array_list_data_2[type], OtherAnswer);
        }
        if (strCurrentQuestion.length() >= 3) {
            getOtherAnswer(strCurrentQuestion, array_list_data_4[type], OtherAnswer);
        }
        Log.e("dz", "strCurrentCorrectAnswer：" + strCurrentCorrectAnswer + " OtherAnswer[0]：" + OtherAnswer[0] + " OtherAnswer[1]：" + OtherAnswer[1]);


        // index 0, 1 or 2 puts the correct answer in slot A, B or C, and the two wrong answers
        // fill the other slots in order.
        int index = (int) (Math.random() * COUNT_ANSWER);
        if (index == 0) {
            tv_A.setText("A." + strCurrentCorrectAnswer);
            tv_B.setText("B." + OtherAnswer[0]);
            tv_C.setText("C." + OtherAnswer[1]);
        } else if (index == 1) {
            tv_A.setText("A." + OtherAnswer[0]);
            tv_B.setText("B." + strCurrentCorrectAnswer);
            tv_C.setText("C." + OtherAnswer[1]);
        } else {
            tv_A.setText("A." + OtherAnswer[0]);
            tv_B.setText("B." + OtherAnswer[1]);
            tv_C.setText("C." + strCurrentCorrectAnswer);
        }
        // Increases after the question is shown, so once the tenth question is up it equals
        // COUNT_QUESTION; the completion callback in playSound uses this to switch to the result
        // page.
        question_index ++;


    }

    void getOtherAnswer(String question, ArrayList<HashMap<Integer, String>> list, String[] other_answer) {
        // Wrong options are other headwords from the same length group. They must differ from the
        // question, the correct answer and each other, so the group needs at least two such
        // headwords, or this loop never ends.
        do {
            // Each draw takes the headword (key 0) of a random row, so the wrong options are
            // headwords of that group and not answers.
            other_answer[0] = list.get((int) (Math.random() * list.size())).get(0);
            other_answer[1] = list.get((int) (Math.random() * list.size())).get(0);
        } while (question.equals(other_answer[0]) || question.equals(other_answer[1]) || other_answer[0].equals(other_answer[1])
                || strCurrentCorrectAnswer.equals(other_answer[0]) || strCurrentCorrectAnswer.equals(other_answer[1]));
    }

    /**
     * Strips the option label up to the first "." and compares the rest with correct_answer
     * exactly, so "C.W" matches "W".
     */
    boolean isRightAnswer(TextView tv, String correct_answer) {
        String s = tv.getText().toString().trim();
        s = s.substring(s.indexOf(".") + 1);
        if (s.equals(correct_answer)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends the answer to list_result, marks the picked option as correct or wrong, also marks
     * the correct option, and plays a feedback sound. The next question appears only after that
     * sound completes.
     */
    void RecordResult( String answer) {
        // Called first so further row taps do nothing while the feedback sound plays.
        setButtonEnable(false);
        HashMap<Integer, String> item = new HashMap<Integer, String>();
        item.put(0, strCurrentQuestion);
        item.put(1, strCurrentCorrectAnswer);
        item.put(2, answer);
        list_result.add(item);
        // 修改提示
        if (tv_A.isSelected()) {
            if (isRightAnswer(tv_A, strCurrentCorrectAnswer)) {
                iv_A.setImageResource(CORRECT_IMAGE_RES);
            } else {
                iv_A.setImageResource(WRONG_IMAGE_RES);
            }
        } else if (tv_B.isSelected()) {
            if (isRightAnswer(tv_B, strCurrentCorrectAnswer)) {
                iv_B.setImageResource(CORRECT_IMAGE_RES);
            } else {
                iv_B.setImageResource(WRONG_IMAGE_RES);
            }
        } else if (tv_C.isSelected()) {
            if (isRightAnswer(tv_C, strCurrentCorrectAnswer)) {
                iv_C.setImageResource(CORRECT_IMAGE_RES);
            } else {
                iv_C.setImageResource(WRONG_IMAGE_RES);
            }
        }
        // Shows the correct option even after a wrong pick. The correct option's text always
        // matches, so one of these branches applies.
        if (isRightAnswer(tv_A, strCurrentCorrectAnswer)) {
            iv_A.setImageResource(CORRECT_IMAGE_RES);
        } else if (isRightAnswer(tv_B, strCurrentCorrectAnswer)) {
            iv_B.setImageResource(CORRECT_IMAGE_RES);
        } else if (isRightAnswer(tv_C, strCurrentCorrectAnswer)) {
            iv_C.setImageResource(CORRECT_IMAGE_RES);
        }
        // The chosen word is compared with the expected answer, and one of two clips is picked at
        // random for each outcome.
        if (strCurrentCorrectAnswer.equals(answer)) {
            //播放正确音频
            playSound(sound_correct[(int)(Math.random()*sound_correct.length)]);

        } else {
            //播放错误音频
            playSound(sound_wrong[(int)(Math.random()*sound_wrong.length)]);

        }
    }

    /**
     * Switches to the result page, fills the list from list_result and counts the entries whose
     * chosen word (key 2) equals the expected one (key 1).
     */
    void show_result() {
        page_main.setBackgroundResource(R.drawable.bg_result);
        findViewById(R.id.page_question).setVisibility(View.GONE);
        findViewById(R.id.page_result).setVisibility(View.VISIBLE);
        adapter.setList_result(list_result);
        adapter.notifyDataSetChanged();
        listview_result.setSelection(0);



        // Reads exactly COUNT_QUESTION entries, so list_result must hold at least ten by the time
        // this runs.
        int current_count = 0;
        for (int i = 0; i < COUNT_QUESTION; i++) {
            if (
                    list_result.get(i).get(1).equals(list_result.get(i).get(2))
                    ) {
                current_count++;
            }
        }
        tv_total_count.setText("" + COUNT_QUESTION);
        // The percentage is floored; 7 correct out of 10 gives 0.7 * 100 = 70, shown as "70%".
        tv_correct_percent.setText((int) Math.floor(((0.0f + current_count) / COUNT_QUESTION) * 100) + "%");
        tv_correct_num.setText("" + current_count);
        tv_error_num.setText("" + (COUNT_QUESTION - current_count));

        TextView tv = findViewById(R.id.tv_foot_result);
        //答案公布
        tv.setText("共" + COUNT_QUESTION + "题，答对" + current_count + "题！");
    }

//音频播放
   void playSound(String SoundId){
       // The clip name is resolved to a raw resource id at runtime. Any previous player is
       // released first, so only one clip plays at a time.
       int Id = getResources().getIdentifier(SoundId, "raw",
               mContext.getPackageName());
       if (player != null) {
           player.stop();
           player.release();
           player = null;
       }
       try {
           // Exceptions from creating or starting the player are caught and printed.
           player = MediaPlayer.create(mContext, Id);
           player.setLooping(false);
           player.start();
           player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                   // The quiz moves on only from this callback, after the feedback clip ends.
                   // Before the tenth question it shows another question; after it, it shows the
                   // results.
                   if (question_index < COUNT_QUESTION) {
                       // A zero delay queues show_question on the main thread to run after this
                       // callback returns.
                       tv_A.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               show_question();
                           }
                       },0);
                   } else {
                       show_result();
                   }
               }
           });
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    /**
     * 设置页面显示
     *
     * @param i 页面标记
     */
    void setStep(int i) {
        // Step 1 resets the quiz and shows the chooser, step 2 shows the question page, and step 3
        // shows the result page. Step 1 must run before step 2 so that the per-type arrays and the
        // first question exist.
        switch (i) {
            case 1:
                findViewById(R.id.page_question).setVisibility(View.GONE);
                findViewById(R.id.page_result).setVisibility(View.GONE);
                ll_type.setVisibility(View.VISIBLE);
                page_main.setBackgroundResource(0);
                // Clearing the results and the index here starts each run from question 1, with no
                // headwords excluded.
                list_result.clear();
                question_index = 0;

                // The sizes and list references are snapshotted each time because show_question
                // reads only the arrays, indexed by type.
                array_count_data[0] = list_jinyici.size();
                array_count_data[1] = list_fanyici.size();
                array_count_data_1[0] = list_jinyici_1.size();
                array_count_data_1[1] = list_fanyici_1.size();
                array_count_data_2[0] = list_jinyici_2.size();
                array_count_data_2[1] = list_fanyici_2.size();
                array_count_data_4[0] = list_jinyici_4.size();
                array_count_data_4[1] = list_fanyici_4.size();



                array_list_data[0] = list_jinyici;
                array_list_data[1] = list_fanyici;
                array_list_data_1[0] = list_jinyici_1;
                array_list_data_1[1] = list_fanyici_1;
                array_list_data_4[0] = list_jinyici_4;
                array_list_data_4[1] = list_fanyici_4;

                array_list_data_2[0] = list_jinyici_2;
                array_list_data_2[1] = list_fanyici_2;
                // A question is prepared while the chooser is still shown. Exceptions from that
                // step are caught and printed so the chooser still appears.
                try {
                    show_question();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                ll_type.setVisibility(View.GONE);

                findViewById(R.id.page_question).setVisibility(View.VISIBLE);
                findViewById(R.id.page_result).setVisibility(View.GONE);
                break;
            case 3:
                ll_type.setVisibility(View.GONE);

                findViewById(R.id.page_question).setVisibility(View.GONE);
                findViewById(R.id.page_result).setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * Hides the bars now and again whenever system UI visibility or the decor view's focus
     * changes.
     */
    public void setFullScreen() {
        hideStatusBar();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideStatusBar();
            }
        });
        getWindow().getDecorView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideStatusBar();
            }
        });
    }

    /**
     * Uses the same flag sets as restoreTransparentBars, chosen by getFullScreen.
     */
    public void hideStatusBar() {
        if (mPlatformSignature.getFullScreen()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //布局位于状态栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION//布局位于导航栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //布局位于状态栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wrapper is only created once onCreate runs, so it is null-checked before release;
        // the player is released too.
        if (mPlatformSignature != null) {
            mPlatformSignature.release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Loads one workbook's first sheet off the main thread into the four lists it receives, and
     * then decrements the shared loading counter.
     */
    private class ExcelDataAsyncTask extends AsyncTask<String, Void, ArrayList<HashMap<Integer, String>>> {
        private Context mContext;
        ArrayList<HashMap<Integer, String>> list_data;
        ArrayList<HashMap<Integer, String>> list_data_1;
        ArrayList<HashMap<Integer, String>> list_data_2;
        ArrayList<HashMap<Integer, String>> list_data_4;
        String file_name;
        private int index;

        public ExcelDataAsyncTask(String file_name,
                                  ArrayList<HashMap<Integer, String>> list_data,
                                  ArrayList<HashMap<Integer, String>> list_data_1,
                                  ArrayList<HashMap<Integer, String>> list_data_2,
                                  ArrayList<HashMap<Integer, String>> list_data_4) {
            this.list_data = list_data;
            this.list_data_1 = list_data_1;
            this.list_data_2 = list_data_2;
            this.list_data_4 = list_data_4;
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<HashMap<Integer, String>> doInBackground(String... params) {
            // Sheet index 0 is always used; the lists are filled in place.
            ArrayList<HashMap<Integer, String>> list = getExcelData(file_name, 0, list_data, list_data_1, list_data_2,list_data_4);
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<Integer, String>> hashMaps) {
            super.onPostExecute(hashMaps);
            // onPostExecute runs on the main thread, so the counter changes in the same thread as
            // in initData.
            is_loading--;
            // Only the last task to finish hides the loading image and opens the chooser, after
            // both files have filled their lists.
            if (is_loading == 0) {
                findViewById(R.id.image_loading).setVisibility(View.GONE);
                setStep(1);
            }
        }
    }


}
