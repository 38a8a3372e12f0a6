/*
 * Holds one row of the resultScore table as plain fields. The data-access code fills it from a
 * cursor when loading and reads it when saving or updating. time and score are strings to match
 * their VARCHAR columns, while star counts are ints.
 */
package addsubtract.jiaoyin.com.addsubtract.model;

/**
 * 这是一个描述：这个类主要是对应着完成练习之后，存储在数据库中的字段
 */
public class PracticeResult {
    /**
     * Filled from the table's id column on load; there is no getter for it, and saving lets the
     * database assign it.
     */
    private int id;
    /**
     * Holds the value of the table's resultid column, which is the key used for loading and
     * updating a result.
     */
    private int resultId;  //存储练习的序号
    private String time;   //存储练习完的时间
    private String score;  // 存储每次练习的成绩
    private int star;      //存储获得的星数
    private int mostStar;  //存储最好成绩获得的星数

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getMostStar() {
        return mostStar;
    }

    public void setMostStar(int mostStar) {
        this.mostStar = mostStar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
