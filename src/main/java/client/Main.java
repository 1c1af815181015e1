/*
 * Opens a test window whose three buttons each drive one exchange with a server through Client:
 * request the file list, fetch one fixed image, or upload one fixed text file. Each handler builds
 * a fresh Client from the host and port given at start, writes a description of the request into
 * the upper pane and the answer into the lower pane. The getFile handler then shows the image in a
 * modal ImageView.
 */
package client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import util.DataHolder;

public class Main extends JFrame {
	private ContentPanel contentPanel1;
	private ButtonPanel buttonPanel1;
	/**
	 * Host and port stay strings until a click; a port that is not a number fails with
	 * NumberFormatException only when a button is pressed.
	 */
	protected String host;
	protected String port;
	protected Client cl;
	
	public Client getCl() {
		return cl;
	}

	public void setCl(Client cl) {
		this.cl = cl;
	}

	private void initGUI() {
		setTitle("Test Client");
		{
			contentPanel1 = new ContentPanel(this);
			this.getContentPane().add(contentPanel1, BorderLayout.CENTER);
		}
		{
			buttonPanel1 = new ButtonPanel(this);
			this.getContentPane().add(buttonPanel1, BorderLayout.NORTH);
			
		}
		this.setSize(612, 348);
		this.setLocationRelativeTo(null);
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		 {
			 buttonPanel1.getFilelistButton().addActionListener(new ActionListener() {
				 public void actionPerformed(ActionEvent evt) {
					 filelistButtonActionPerformed(evt);
				 }
			 });
		 }
			 {
				 buttonPanel1.getGetFileButton().addActionListener(new ActionListener() {
					 public void actionPerformed(ActionEvent evt) {
						 getFileButtonActionPerformed(evt);
					 }
				 });
			 }
				 {
					 buttonPanel1.getPutFileButton().addActionListener(new ActionListener() {
						 public void actionPerformed(ActionEvent evt) {
							 putFileButtonActionPerformed(evt);
						 }
					 });
				 }

		}
	
	public Main(String h,String p) {
		super();
		host=h;
		port=p;
		initGUI();
	}
	
	public static void main(String[] args) {
		// Expects host then port as the first two arguments; fewer throws
		// ArrayIndexOutOfBoundsException before any window appears.
		Main m = new Main(args[0],args[1]);
		m.show();
	}
	
	private void filelistButtonActionPerformed(ActionEvent evt) {
		System.out
				.println("buttonPanel1.getFilelistButton().actionPerformed, event="
						+ evt);
		
		//Create the Datapacket to send (command 0x01)
		DataHolder send=new DataHolder(1,null,0);
		// Each int of the packet is printed as bare hex with no padding, so a value of 0x0A shows
		// as a.
		int[] sends=send.getData();
		String com="send command 0x01 (getFileList) to server\n";
		com+="binary data to send:\n";
		for (int i = 0; i < sends.length; i++) {
			String v=Integer.toHexString(sends[i]);
			com+=v+" ";
		}
		com+="\nComman="+send.getCmd();
		com+="\nLength="+0;
		// The two CRC bytes are joined without padding: 0x1F and 0x05 would read 1f5.
		com+="\nCRC16="+Integer.toHexString(send.getCrc1())+Integer.toHexString(send.getCrc2());
		
		contentPanel1.getSendText().setText(com);
		
		//now send to Server and receive the Filelist
		cl=new Client(host,Integer.parseInt(port));
		String[] list=cl.sendGetFileList();

		//to demonstrate the received Files
		String res="Answer from Server:\n";
		for (int i = 0; i < list.length; i++) {
			res+=list[i]+"\n";
		}

		contentPanel1.getReceivePane().setText(res);
		
	}

	private void getFileButtonActionPerformed(ActionEvent evt) {
		System.out
				.println("buttonPanel1.getGetFileButton().actionPerformed, event="
						+ evt);
		
		String name="airleader.gif";
		// The file is requested before the packet description is built; that description comes
		// from a separate DataHolder and is only for display.
		cl=new Client(host,Integer.parseInt(port));
		cl.getFile(name);
		
//		create the Datapacket to send (command 0x02)
		byte[] bits=name.getBytes();
		int[] data=new int[bits.length];
		for (int i = 0; i < bits.length; i++) {
			// Each byte widens to an int keeping its sign; for an ASCII name like this one every
			// value is 0 to 127.
			data[i]=bits[i];			
		}

		DataHolder ds=new DataHolder(2,data,0);
		int[] sends=ds.getData();
		String com="send command 0x02 (getFile <airleader.gif>) to server\n";
		com+="reuqesting the file \"airleader.gif\"\n";
		com+="binary data to send:\n";
		for (int i = 0; i < sends.length; i++) {
			String v=Integer.toHexString(sends[i]);
			com+=v+" ";
		}
		com+="\nComman="+ds.getCmd();
		com+="\nLength="+Integer.toHexString(ds.getL1())+Integer.toHexString(ds.getL2())+Integer.toHexString(ds.getL3())+Integer.toHexString(ds.getL4());
		com+="\nCRC16="+Integer.toHexString(ds.getCrc1())+Integer.toHexString(ds.getCrc2());
		
		contentPanel1.getSendText().setText(com);
		
		
//		to demonstrate the received content

		String res="binary data received:\n";
		res+="\n\nFile: "+name+" saved on working dir";
		
		contentPanel1.getReceivePane().setText(res);
		
//		display the image
		
		ImageView view=new ImageView(this,true);
		// The image is loaded by the same bare name, so it shows only if a file of that name
		// exists relative to the working directory.
		view.setIcon("airleader.gif");
		
		view.setLocationRelativeTo(this);
		// The dialog is modal, so this call blocks the handler until the image window is closed.
		view.show();
		
		

	}
	
	private void putFileButtonActionPerformed(ActionEvent evt) {
		System.out
		.println("buttonPanel1.getPutFileButton().actionPerformed, event="
				+ evt);
		
		String name="21082006.txt";
		cl=new Client(host,Integer.parseInt(port));
		// The message returned by putFile is shown in the lower pane with a prefix; the upper pane
		// only describes the request layout.
		String message=cl.putFile(name);
		String com="send command 0x03 (putFile <"+name+"> <data>) to server\n";
		com+="first 12 bytes of data represent the filename\n";
		com+="filename is 8.3 if shorter, it is filled with spaces in front\n";
		com+="please check on server if where are spaces, then extract them for the original filename\n";
		
		contentPanel1.getSendText().setText(com);
		
		
//		to demonstrate the received content

		message="Message from Server::"+message;
		
		contentPanel1.getReceivePane().setText(message);
		
		
		
	}
	
	

}
