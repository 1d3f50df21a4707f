package ralsazo.elcomdocnabirioext;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Finestrella di attesa senza bordi: run() la mostra e ritorna.
 */
public class CommercialDocumentWindow implements Runnable{
	private String text;
	private JWindow win;
	private JLabel label;

	public CommercialDocumentWindow(String text){
		this.text=text;
	}

	@Override
	public void run(){
		Runnable show=()->{
			label=new JLabel(text);
			label.setBorder(BorderFactory.createEmptyBorder(15,25,15,25));
			win=new JWindow();
			win.add(label);
			win.pack();
			win.setLocationRelativeTo(null);
			win.setAlwaysOnTop(true);
			win.setVisible(true);
		};
		try{
			if(SwingUtilities.isEventDispatchThread())
				show.run();
			else
				SwingUtilities.invokeAndWait(show);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void updateText(String t){
		text=t;
		SwingUtilities.invokeLater(()->{
			if(win!=null){
				label.setText(t);
				win.pack();
			}
		});
	}

	public void dispose(){
		SwingUtilities.invokeLater(()->{
			if(win!=null)
				win.dispose();
		});
	}
}
