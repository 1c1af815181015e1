package wf.cloud;

import wf.cloud.backend.CloudStarter;

public class WFCloud {

	public WFCloud() {

	}
	
	public static void main(String[] args) {
		new CloudStarter();
	}

}
