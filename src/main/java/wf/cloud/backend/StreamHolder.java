package wf.cloud.backend;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class StreamHolder {
	
	public InputStream in;
	public OutputStream out;
	public ObjectInputStream oi;
	public ObjectOutputStream oo;

	public StreamHolder() {
	
	}

}
