/*
 * Shows a verify-code image next to a text field and an OK button, and blocks the caller until OK
 * is pressed. A showVerifyCode overload decodes base64 into an image or takes one directly, then
 * builds the components and shows the frame. The OK listener sets codeEntered and calls notify
 * under the frame's monitor, while the caller waits on that same monitor.
 */
package com.jalvetix.product.sme;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.bind.DatatypeConverter;

public class VerifyCodeDialog extends JFrame {
	private JTextField codeTextField;
	private BufferedImage image;
	
	private JButton applyButton = new JButton("OK");
	
	/**
	 * This flag is read and written only under this object's monitor. If OK is pressed before the
	 * caller starts waiting, the loop sees true and skips wait; after a spurious wakeup it waits
	 * again.
	 */
	private boolean codeEntered;
	
	public VerifyCodeDialog()  {
		super("");
	}
	
	public void addComponentsToPane(Container pane) {
		JPanel inputPanel = new JPanel();
		FlowLayout flayout = new FlowLayout();
		inputPanel.setLayout(flayout);
		flayout.setAlignment(FlowLayout.LEADING);
		
		codeTextField = new JTextField(6);
		inputPanel.add(codeTextField);
		
		ImageIcon image = new ImageIcon();
		if ( this.image != null ) {
			image.setImage(this.image);
		}
		inputPanel.add(new JLabel("", image, JLabel.CENTER));
		
		JPanel okPanel = new JPanel();
		okPanel.setLayout(new BorderLayout());
		okPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		
		okPanel.add(applyButton);
		
		this.getRootPane().setDefaultButton(applyButton);
		
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disposes the window, then wakes the thread waiting in showVerifyCodeAndWait. notify
				// must hold the same monitor that the waiter locked.
				VerifyCodeDialog.this.dispose();
				synchronized( VerifyCodeDialog.this) {
					codeEntered = true;
					VerifyCodeDialog.this.notify();
				}
			}
		});
	
		pane.add(inputPanel, BorderLayout.NORTH);
		pane.add(okPanel, BorderLayout.CENTER);
	}
	
	/**
	 * codeTextField is created only when showVerifyCode builds the components, so call this after
	 * that method returns.
	 */
	public String getInputCode() {
		return codeTextField.getText();
	}

	public void showVerifyCode(String verifyCode) {
		byte[] data = DatatypeConverter.parseBase64Binary(verifyCode);
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		try {
			// ImageIO.read returns null when no reader recognizes the bytes; the label is then
			// shown without an image.
			image = ImageIO.read(bin);
		} catch (IOException e) {
			e.printStackTrace();
		}
		showVerifyCodeAndWait();
	}

	public void showVerifyCode(BufferedImage image) {
		this.image = image;
		showVerifyCodeAndWait();
	}

	/**
	 * The caller must not be on the Swing event thread: waiting there would block delivery of the
	 * OK click that ends the wait.
	 */
	private void showVerifyCodeAndWait() {
		addComponentsToPane(this.getContentPane());
		
		// Closing the window with its close box ends the JVM, so pressing OK is the only way
		// control returns to the caller.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.pack();
		this.setLocationRelativeTo(null);
		// The flag is reset before the frame is shown, so a true value left from an earlier show
		// cannot end the wait at once.
		synchronized(this) { codeEntered = false; }
		this.setVisible(true);
		
		// block until the OK button notifies
		synchronized(this) {
			try {
				while (!codeEntered) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void main (String[] args) {
        try {
            UIManager
                .setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        UIManager.put("swing.boldMetal", Boolean.FALSE);
    
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            }
        });
        new VerifyCodeDialog().showVerifyCode("");
	}
}
