package com.evtanor.secondhandsinks.basic;

/** A fragment that loads its data only when it becomes visible in its pager, like BasicBuyFragment. */
public abstract class BasicCollectFragment extends BasicFragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = getUserVisibleHint();
		if (isVisible) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
