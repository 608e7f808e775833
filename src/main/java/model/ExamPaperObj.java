/*
 * Holds one exam question with its option strings and int answers, as a serializable bean whose
 * equality depends only on the question text.
 */
package model;

import java.util.Arrays;

public class ExamPaperObj extends BaseObj {

    private String question;
    private String[] options;
    private int[] answers;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    /**
     * getAnswer and setAnswer read and write the answers field and hand out the same array, so
     * changes made through it show in the bean.
     */
    public int[] getAnswer() {
        return answers;
    }

    public void setAnswer(int[] answer) {
        this.answers = answer;
    }

    @Override
    public String toString() {
        return "ExamPaperObj{" +
                "question='" + question + '\'' +
                ", options=" + Arrays.toString(options) +
                ", answers=" + Arrays.toString(answers) +
                '}';
    }

    public ExamPaperObj(String question, String[] options, int[] answers){
        this.question=question;
        this.options=options;
        this.answers=answers;
    }

    /**
     * Two papers with the same question but different options are equal; o must be an
     * ExamPaperObj, because the cast throws ClassCastException for other types.
     */
    @Override
    public boolean equals(Object o) {
        ExamPaperObj examPaperObj=(ExamPaperObj)o;
        return this.question.equals(examPaperObj.getQuestion());
    }
}
