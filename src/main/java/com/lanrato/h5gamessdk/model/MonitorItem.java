/*
 * An immutable record of one monitored step: five values fixed by the constructor and read through
 * getters.
 */
package com.lanrato.h5gamessdk.model;

/**
 * One monitoring step, as monitorDataReport posts it.
 */
public class MonitorItem {
    private final String bizId;
    private final String step;
    private final long cost;
    private final String result;
    private final String logInfo;

    /**
     * No argument is checked and cost is stored as given; the test shows the step value posted
     * under the JSON key "step".
     */
    public MonitorItem(String bizId, String step, long cost, String result, String logInfo) {
        this.bizId = bizId;
        this.step = step;
        this.cost = cost;
        this.result = result;
        this.logInfo = logInfo;
    }

    public String getBizId() {
        return bizId;
    }

    public String getStep() {
        return step;
    }

    public long getCost() {
        return cost;
    }

    public String getResult() {
        return result;
    }

    public String getLogInfo() {
        return logInfo;
    }
}
