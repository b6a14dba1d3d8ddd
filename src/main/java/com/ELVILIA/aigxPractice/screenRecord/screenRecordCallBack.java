package com.ELVILIA.aigxPractice.screenRecord;

/** screenRecord's observer, implemented by the host: it is told each result as JSON. */
public interface screenRecordCallBack {
    void RecordScreenCallback(String data);
}
