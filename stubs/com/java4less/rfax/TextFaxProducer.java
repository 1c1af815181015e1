// Stand-in for the page producer of a commercial fax-modem library: it keeps the text and the page
// image that wf.addons.FaxThread hands it. A fax modem is a device; see README, stubs/.
package com.java4less.rfax;

import java.awt.image.BufferedImage;

public class TextFaxProducer
{
	public String text = "";
	public BufferedImage pageImage = null;

	public void prepare()
	{
	}
}
