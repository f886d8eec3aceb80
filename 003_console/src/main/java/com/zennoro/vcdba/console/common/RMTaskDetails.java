/*
 * Holds four strings for one scheduled task: its name, the command it runs, its next run time and
 * its status. RMScheduleUtil.getTasksList fills a record one setter at a time.
 */
package com.zennoro.vcdba.console.common;

/**
 * Holds the details of a scheduled task.
 *
 */
public class RMTaskDetails {
    /**
     * Every field stays null until its setter is called.
     */
    private String taskname;
    private String tasktorun;
    private String nextruntime;
    private String status;
    
    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTasktorun() {
        return tasktorun;
    }

    public void setTasktorun(String tasktorun) {
        this.tasktorun = tasktorun;
    }

    public String getNextruntime() {
        return nextruntime;
    }

    public void setNextruntime(String nextruntime) {
        this.nextruntime = nextruntime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
