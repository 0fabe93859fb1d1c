/*
 * Runnable that holds one controller and, when run, sets that controller's bar dialog to null.
 */
package com.tencent.tbsplus;

/**
 * TbsPlusActivity 结束后，放开它里面的 barDialog，下次打开时重新创建
 */
class DelayedCloseTask implements Runnable {
    final TbsPlusController controller;

    DelayedCloseTask(TbsPlusController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.setBarDialog(null);
    }
}
