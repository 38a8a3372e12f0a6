/*
 * Holds one row of practice settings as plain fields with accessors: the row id, the number of
 * questions and the time limit in seconds. No value is checked, so zero or negative counts pass
 * through unchanged.
 */
package addsubtract.jiaoyin.com.addsubtract.model;

/**
 * 练习设置：对应数据库 setDataInfo 表的一行（题数、限定用时）
 */
public class ExerciseConfig {
    private int id;
    private int count;     //题数
    private int time;      //限定用时，单位秒
    private int maxValue;  //数值上限

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
