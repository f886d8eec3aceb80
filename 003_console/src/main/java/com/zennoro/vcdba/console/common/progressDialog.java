/*
 * A modeless dialog with a label above a fixed-width progress bar and an OK button that disposes
 * the dialog. startprogress disables OK and starts a Swing timer that calls the caller's listener
 * every 25 ms; the listener moves the bar forward through setValue and setLabel. stopprogress
 * stops the timer, shows a finish message, and then either closes the dialog or turns OK back on.
 * The timer fires on the event thread, so the listener can update these components directly.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class progressDialog extends JDialog
{
    /**
     * Starts as a single space so the label keeps its row height before any text is set.
     */
    private JLabel label = new JLabel(" ");
    private JProgressBar progressBar;
    private Timer timer;
    JButton okButton = new JButton(vcdbaRes.getLS("LB.OK.BT"));

    public progressDialog(Frame parent, String title, int max)
    {
        super(parent, title);


                okButton.addActionListener(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
			    dispose();
                        }
                    }
                );
        // The arguments are orientation 0 (horizontal), minimum 0 and the given maximum. The
        // override fixes the preferred width at 300 px and keeps the default height.
        progressBar = new JProgressBar(0, 0, max)
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(300, super.getPreferredSize().height);
            }
        };
        progressBar.getAccessibleContext().setAccessibleName("vcdba progress");

        JPanel labelAndBar = new JPanel(new BorderLayout());
        labelAndBar.add(label, BorderLayout.NORTH);
        labelAndBar.add(progressBar, BorderLayout.CENTER);
        labelAndBar.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));

	JPanel pBut = new JPanel(new FlowLayout(FlowLayout.CENTER));
	pBut.add(okButton);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(labelAndBar, BorderLayout.CENTER);
        contentPane.add(pBut, BorderLayout.SOUTH);

        setResizable(false);
        setSize(300, 130);
        // The content pane is not on screen yet at this point, so the dialog is centred on the
        // screen.
        setLocationRelativeTo(contentPane);
    }

    public void startprogress(ActionListener listener)
    {
        // The null check means a second call is ignored while a run is in progress. setVisible
        // comes after the timer starts and returns at once, because the dialog is modeless.
        if (timer == null)
        {
            okButton.setEnabled(false);
            timer = new Timer(25, listener);
            timer.start();
            setVisible(true);
        }
    }

    /**
     * With no running timer, only the close-or-enable step runs and the finish text is not set.
     */
    public void stopprogress(boolean close)
    {
        if (timer != null)
        {
            timer.stop();
            timer = null;
	    label.setText(vcdbaRes.getLS("MSG.FINISH"));
        }

	if (close)
	    dispose(); // close the dialog right away
	else 
	    okButton.setEnabled(true);
    }

    public JLabel getLabel()
    {
        return label;
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }
    
    public int getMaximum() {
	return progressBar.getMaximum();
    }

    public int getValue()
    {
        return progressBar.getValue();
    }

    public void setValue(int value)
    {
        progressBar.setValue(value);
    }

    public void setLabel(String message)
    {
        label.setText(message);
    }

}
