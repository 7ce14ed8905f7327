/*
 * A question with its option strings and answer, all settable; nothing here checks that the answer
 * is one of the options.
 */
package com.qf.thdwj.entitys;

import java.util.List;

public class QuestionBean {
    private String question;
    private List<String> optionList;
    private String answer;

    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public List<String> getOptionList() { return optionList; }
    public void setOptionList(List<String> optionList) { this.optionList = optionList; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
}
