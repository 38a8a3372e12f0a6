/*
 * Mixed addition and subtraction practice. Each question flips a coin for the operator and shows
 * the sign. Additions are delegated entirely to StartPracticeActivity. Subtractions set the two
 * numbers here, fill the options through StartPracticeSubActivity.showOptions and return the text
 * to read aloud. rightAnswer depends on the flag that makeQuestion records, so makeQuestion must
 * run first for each question.
 */
package addsubtract.jiaoyin.com.addsubtract;

import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

/**
 * 练习五：10以内加减混合。每道题随机取加法或减法，其余与练习一相同。
 */
public class StartPracticeTwoActivity extends StartPracticeActivity {
    private boolean subtraction;

    /**
     * Additions are made as StartPracticeActivity makes them, subtractions as
     * StartPracticeSubActivity does: the larger number first.
     */
    @Override
    protected String makeQuestion(Button ans1, Button ans2, Button ans3, Button ans4) {
        subtraction = new Random().nextBoolean();
        ((TextView) findViewById(R.id.sign)).setText(subtraction ? "-" : "+");
        if (!subtraction) {
            return super.makeQuestion(ans1, ans2, ans3, ans4);
        }
        // Each number is 0 to 9. They are swapped so the larger comes first; for example 3 and 7
        // become 7 − 3, so the answer 4 is never negative.
        firstNumber = (int) (Math.random() * 10);
        secondNumber = (int) (Math.random() * 10);
        if (firstNumber < secondNumber) {
            int tempNumber = firstNumber;
            firstNumber = secondNumber;
            secondNumber = tempNumber;
        }
        ((TextView) findViewById(R.id.firstNum)).setText("" + firstNumber);
        ((TextView) findViewById(R.id.secondNum)).setText("" + secondNumber);
        StartPracticeSubActivity.showOptions(firstNumber - secondNumber, ans1, ans2, ans3, ans4);
        return firstNumber + "，减，" + secondNumber + "等于。";
    }

    @Override
    protected int rightAnswer() {
        return subtraction ? firstNumber - secondNumber : super.rightAnswer();
    }
}
