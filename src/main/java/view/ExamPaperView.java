/*
 * Shows one exam question with three tappable options inside a FrameLayout. The constructor
 * inflates the layout and wires each option's click to onSelectItem with its index. setInfo later
 * fills the texts and stores the answer array. A tap repaints all options in the unselected
 * colors, highlights the tapped one, and passes the answer value at that index to the listener if
 * one is set.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.forhappy.R;

/**
 * 考试试卷布局
 */
public class ExamPaperView extends FrameLayout {

    private TextView mQuestion;
    private TextView[] mOptions;
    private int[] mAnswer;
    private OnSelectItemListener mListener;

    public ExamPaperView(Context context) {
        this(context, null);
    }

    public ExamPaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_paper, null);
        mQuestion = (TextView) view.findViewById(R.id.exam_question);
        // The order of these ids fixes option indexes 0 to 2, and the same indexes are used to
        // read mAnswer.
        final int[] mIds = {R.id.exam_answer_a, R.id.exam_answer_b, R.id.exam_answer_c};
        mOptions = new TextView[mIds.length];
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i] = (TextView) view.findViewById(mIds[i]);
            // Copied into a final local so each click handler keeps its own index.
            final int j = i;
            mOptions[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectItem(j);
                }
            });
        }
        // The view was inflated without a parent, so it gets FrameLayout's default match-parent
        // params here.
        addView(view);
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        mListener = listener;
    }

    /**
     * 设置题目信息
     *
     * @param question 题目信息
     * @param options  选项信息
     * @param answer   答案信息
     */
    public void setInfo(String question, String[] options, int[] answer) {
        mQuestion.setText(question);
        // options may hold at most three items; a shorter array leaves the remaining options with
        // their earlier text.
        for (int i = 0; i < options.length; i++) {
            mOptions[i].setText(options[i]);
        }
        mAnswer = answer;
    }

    /**
     * 选中某项
     *
     * @param position 选项位置
     */
    public void onSelectItem(int position) {
        for (TextView tv : mOptions) {
            tv.setBackgroundColor(getResources().getColor(R.color.white_full));
            tv.setTextColor(getResources().getColor(R.color.text_gray_3c));
        }
        mOptions[position].setBackgroundColor(getResources().getColor(R.color.default_blue));
        mOptions[position].setTextColor(getResources().getColor(R.color.white_full));
        if (mListener != null) {
            // Requires setInfo to have stored an answer array with an entry at this index.
            // Example: with answer {2, 0, 1}, a tap on the second option sends 0.
            mListener.onSelect(mAnswer[position]);
        }
    }

    public interface OnSelectItemListener {

        /**
         * 选择某项
         *
         * @param selectItem 选中项对应的答案
         */
        public void onSelect(int selectItem);
    }
}
