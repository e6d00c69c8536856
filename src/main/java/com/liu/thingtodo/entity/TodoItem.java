package com.liu.thingtodo.entity;

import java.io.Serializable;

/**
 * One to-do. It goes through Intent extras and is stored as Gson JSON.
 */
public class TodoItem implements Serializable {
    public int id;
    public String content;
    //1:重要 0:不重要
    public int important;
    //1:紧急 0:不紧急
    public int urgent;
    //创建时间，毫秒
    public String createTime;
    //图片路径，"a,b,"
    public String picPaths;
    //截止日期 yyyy-MM-dd，没有则为空
    public String deadline;
    //完成日期 yyyy-MM-dd，未完成为空
    public String date;
}
