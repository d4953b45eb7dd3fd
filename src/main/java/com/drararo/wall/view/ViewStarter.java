package com.drararo.wall.view;

class ViewStarter implements Runnable {

	final FlowView owner;

	ViewStarter(FlowView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.currentPage==1) {
			owner.rightPage.reload();
		} else {
			owner.leftPage.reload();
		}
	}

}
