package com.zalvidex.fun.activity;

/**
 * Moves the submit progress one percent every 100 ms up to 99 until showFooter sets articleSaved.
 */
class ArticleSubmitTask implements Runnable {

	final ContributeArticleActivity<?> activity;

	ArticleSubmitTask(final ContributeArticleActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 1; i < 100 && !activity.articleSaved; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.mainHandler.obtainMessage(1, i, 0).sendToTarget();
		}
	}
}
