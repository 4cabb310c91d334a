/*
 * Base of a singly linked chain of checks. Each link runs check, and only DEAL_WAITING_NEXT passes
 * the same input on to the next link. Any other code stops the chain and is returned to the
 * caller, and cancel runs onCancel down the whole chain.
 */
package com.tuya.smart.panelcaller.check;

/**
 * 处理点击事件的基类
 */
public abstract class BaseClickDeal<T> {

    /**
     * 等待链条执行
     */
    public static final int DEAL_WAITING_FOR = 0;
    /**
     * 结束链条，后续去打开panel
     */
    public static final int DEAL_OVER_OPEN_PANEL = 1;
    /**
     * 进行下一个deal
     */
    public static final int DEAL_WAITING_NEXT = 2;
    /**
     * 提前结束链条，后续不需要打开panel
     */
    public static final int DEAL_FLOW_OVER = 3;
    /**
     * 异常跳出
     */
    public static final int DEAL_OPEN_ERROR = 4;

    private BaseClickDeal nextDeal;

    public BaseClickDeal getNextDeal() {
        return nextDeal;
    }

    /**
     * Returns the appended link rather than this one, so callers can keep appending at the tail.
     */
    public BaseClickDeal setNextDeal(BaseClickDeal nextDeal) {
        this.nextDeal = nextDeal;
        return this.nextDeal;
    }


    public int deal(T t) {

        int deal = check(t);
        if (deal == DEAL_WAITING_NEXT) {
            if (getNextDeal() != null) {
                deal = getNextDeal().deal(t);
            } else {
                // Reaching the end with every link passing yields DEAL_FLOW_OVER, so deal never
                // returns DEAL_WAITING_NEXT.
                deal = DEAL_FLOW_OVER;
            }
        }
        return deal;
    }

    public void cancel() {
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    /**
     * 行为实现
     */
    abstract int check(T t);

    /**
     * 取消时候调用
     */
    abstract void onCancel();

}
