/*
 * Panel that lets a user attach one file, preview it and remove it, keeping the attachment as a
 * FileHandlerModel exposed through getValue and setValue. The attach button reads the chosen file,
 * Base64-encodes it to build a new model and passes that model to setValue. setValue updates the
 * label, the tooltip and the preview and delete buttons, then fires a bound "value" change. The
 * preview button opens the file with the desktop; when the file is not on disk, it first asks the
 * model's handler class for a new value. The file and fileModel fields are shared by all three
 * listeners.
 */
package pt.opensoft.swing.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pt.opensoft.io.FileUtil;
import pt.opensoft.logging.Logger;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.swing.handlers.FieldHandler;
import pt.opensoft.swing.handlers.FieldHandlerModel;
import pt.opensoft.swing.handlers.FileHandlerModel;
import pt.opensoft.text.Base64Encoder;
import pt.opensoft.util.DateTime;

public class JExtendedFileChooser extends JPanel implements IBindableUIComponent
{ 
	private static final long serialVersionUID = 6549305472862669156L;

	private JLabel fileLb;
	private JButton attachBt;
	private JButton previewBt;
	private JButton deleteBt;
	/**
	 * Disk file behind the attachment. It is normally derived from fileModel's pathname, but the
	 * attach listener sets it from the dialog before the model is replaced.
	 */
	private File file;
	private FileHandlerModel fileModel;
	private boolean isAttached;
	private boolean editable;

	public JExtendedFileChooser()
	{
		initComponents();

		isAttached = false;

		// attachBt
		attachBt.setIcon(IconFactory.getIconSmall("attachment.png"));
		attachBt.setFocusable(false);
		attachBt.addActionListener(new AttachActionListener());

		// previewBt
		previewBt.setIcon(IconFactory.getIconSmall("preview.png"));
		previewBt.setFocusable(false);
		previewBt.addActionListener(new PreviewActionListener(this));
		previewBt.setEnabled(false);

		// deleteBt
		deleteBt.setIcon(IconFactory.getIconSmall("trash.png"));
		deleteBt.setFocusable(false);
		deleteBt.addActionListener(new DeleteActionListener());
		deleteBt.setEnabled(false);
		
		// Mirrors the label's background onto the panel; the equality check stops the loop back
		// through setBackground, which copies the colour to the label again.
		fileLb.addPropertyChangeListener("background", new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt)
			{
				if(!getBackground().equals(evt.getNewValue()))
				{
					setBackground((Color)evt.getNewValue());
				}
			}
		});
	}

	private void initComponents()
	{
		fileLb = new JLabel("Nenhum ficheiro anexado");
		attachBt = new JButton();
		previewBt = new JButton();
		deleteBt = new JButton();

		CellConstraints cc = new CellConstraints();
		this.setLayout(new FormLayout(
				"right:default, $lcgap, left:default, 2*($lcgap, default)",
				"default:grow"));
		this.add(fileLb, cc.xy(1, 1));

		//---- attachBt ----
		attachBt.setIcon(null);
		attachBt.setToolTipText("Anexar");
		this.add(attachBt, cc.xy(3, 1));

		//---- previewBt ----
		previewBt.setIcon(null);
		previewBt.setToolTipText("Visualizar");
		this.add(previewBt, cc.xy(5, 1));

		//---- deleteBt ----
		deleteBt.setIcon(null);
		deleteBt.setToolTipText("Remover");
		this.add(deleteBt, cc.xy(7, 1));
	}

	public Object getValue()
	{
		return fileModel;
	}

	public void setValue(Object value)
	{
		// The value must be a FileHandlerModel; any other type fails the cast below.
		Object oldValue = fileModel;

		if(value != null)
		{
			FileHandlerModel model = (FileHandlerModel)value;
			this.fileModel = model;
			this.file = new File(model.getPathname());
			fileLb.setText(model.getFilename());
			// fileModel and file must be set before this call, because generateToolTipText reads
			// both.
			setToolTipText(generateToolTipText());

			setAttached(true);
		}
		else
		{
			this.fileModel = null;
			this.file = null;
			fileLb.setText("Nenhum ficheiro anexado");
			setToolTipText(null);

			setAttached(false);
		}

		this.validate();
		// Fired after the layout refresh; no event is sent when the old and new models are equal
		// and non-null.
		firePropertyChange("value", oldValue, value);
	}

	public void setAttached(boolean isAttached)
	{
		this.isAttached = isAttached;
		this.previewBt.setEnabled(isAttached);
		this.deleteBt.setEnabled(isAttached);
	}

	public boolean isAttached()
	{
		return isAttached;
	}

	private String generateToolTipText()
	{
		// Size uses integer division, so a 1500-byte file shows as 1 Kb, anything under 1024 bytes
		// as 0 Kb, and a missing file also reports 0.
		return "<html><b>Nome:</b> " + fileModel.getFilename() + "<hr><b>Pasta:</b> " + fileModel.getPathname() +
		"<br><b>Tamanho:</b> " + file.length() / 1024 + " Kb<br><b>Data de anexação:</b> " + fileModel.getAttachmentDate() + "</html>";
	}

	/**
	 * ----------------------------------------------------------
	 * ---------------------- Overrides -------------------------
	 * ----------------------------------------------------------
	 */

	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		// These overrides can be reached from the JPanel constructor before initComponents creates
		// the children, so they return early while the buttons are still null.
		if(attachBt == null || previewBt == null || deleteBt == null)
		{
			return;
		}
		fileLb.setBackground(bg);
	}

	public synchronized void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
		if(attachBt == null || previewBt == null || deleteBt == null)
		{
			return;
		}

		attachBt.addMouseListener(l);
		previewBt.addMouseListener(l);
		deleteBt.addMouseListener(l);
		fileLb.addMouseListener(l);
	}

	public void setCursor(Cursor cursor)
	{
		super.setCursor(cursor);
		if(attachBt == null || previewBt == null || deleteBt == null)
		{
			return;
		}

		fileLb.setCursor(cursor);
		attachBt.setCursor(cursor);
		previewBt.setCursor(cursor);
		deleteBt.setCursor(cursor);
	}

	public void setEditable(boolean editable)
	{
		// While the children do not exist yet, neither the flag nor the event changes.
		if(attachBt == null || previewBt == null || deleteBt == null)
		{
			return;
		}

		// Sets all three buttons to the flag, replacing the state that setAttached chose; the next
		// setValue re-derives preview and delete from the attachment.
		attachBt.setEnabled(editable);
		previewBt.setEnabled(editable);
		deleteBt.setEnabled(editable);

		boolean oldValue = this.editable;
		this.editable = editable;

		this.firePropertyChange("editable", oldValue, editable);		
	}

	public boolean isEditable()
	{		
		return editable;
	}

	/**
	 * ------------------------------------------------------
	 * --------------------- Listeners ----------------------
	 * ------------------------------------------------------
	 */

	class AttachActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			JFileChooser fc = new JFileChooser();
			
			// The field file is replaced as soon as the dialog is approved, before the read. A
			// choice that canRead refuses is skipped and file keeps pointing at it; a read error
			// puts file back to the attached model's file and is shown to the user.
			if(fc.showOpenDialog(DialogFactory.getDummyFrame()) == JFileChooser.APPROVE_OPTION)
			{			
				file = fc.getSelectedFile();
				
				// Reading and encoding run in a later event-dispatch task, after the dialog has
				// closed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						try
						{
							if(file.canRead())
							{
								String encodedContent = Base64Encoder.encodeBuffer(FileUtil.readBinaryFile(file));
								// The model keeps the name without its extension, the extension,
								// the absolute path, the current time, the hash code of the Base64
								// text as a string, and the previous model's handler class, or
								// null when nothing was attached.
								FieldHandlerModel value = new FileHandlerModel(FileUtil.getFilenameOnly(file.getName()), FileUtil.getExtension(file.getName()),
										file.getAbsolutePath(), new DateTime().format(), String.valueOf(encodedContent.hashCode()), (fileModel != null ? fileModel.getHandlerClass() : null));
								setValue(value);
							}
						}
						catch(IOException e)
						{
							file = (fileModel != null ? new File(fileModel.getPathname()) : null);
							DialogFactory.instance().showErrorDialog("<html><b>Não é possível anexar o ficheiro.</b><br>Ocorreu um erro na leitura do ficheiro.</html>");
							Logger.getDefault().error(e);
						}
					};
				});
			}
		}
	}

	class PreviewActionListener implements ActionListener
	{
		JExtendedFileChooser component;

		public PreviewActionListener(JExtendedFileChooser component)
		{
			this.component = component;
		}

		public void actionPerformed(ActionEvent e)
		{
			try 
			{
				// Preview needs desktop OPEN support; without it only an error dialog is shown.
				if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				{	
					if(file != null && !file.exists())
					{
						try
						{
							// The handler class named by the model is loaded by reflection and
							// must have a public constructor taking two booleans.
							@SuppressWarnings("unchecked") Class<FieldHandler> clazz = (Class<FieldHandler>)Class.forName(fileModel.getHandlerClass(), true, getClass().getClassLoader());
							Class<?>[] argsClass = new Class<?>[]{boolean.class, boolean.class};
							Constructor<FieldHandler> constructor = clazz.getConstructor(argsClass);
							Object[] args = {false, false};
							FieldHandler fileHandler = constructor.newInstance(args);
							// The key joins filename, extension, attachment date and hash code
							// with "###"; whatever the handler returns goes through setValue,
							// which resets file from the returned model's pathname.
							setValue(fileHandler.getValue(fileModel.getFilename()+"###"+fileModel.getExtension()+"###"+fileModel.getAttachmentDate()+"###"+fileModel.getHashcode()));
						}
						catch(Exception ex)
						{
							DialogFactory.instance().showErrorDialog("<html><b>Não é possível visualizar o ficheiro.</b><br>Ocorreu um erro no sistema.</html>");
							Logger.getDefault().error(ex);
							return;
						}
					}

					// Checked again because the handler path may still leave no file on disk.
					if((file == null || !file.exists()))
					{
						DialogFactory.instance().showInformationDialog("<html><b>Não é possível visualizar o ficheiro.</b></html>");					
					}
					else
					{
						Desktop.getDesktop().open(file);
					}
				}
				else
				{	
					DialogFactory.instance().showErrorDialog("<html><b>Não é possível visualizar o ficheiro.</b><br>O sistema não suporta esta funcionalidade.</html>");
				}
			} 
			catch (IOException ex)
			{
				// Only this specific platform message gets a dialog; every other IOException is
				// just logged.
				if(ex.getMessage().contains("No application is associated with the specified file for this operation."))
				{
					DialogFactory.instance().showErrorDialog("<html><b>Não é possível visualizar o ficheiro.</b>" +
							"<br>Não existe nenhuma aplicação registada para este tipo de ficheiro.</html>");
				}
				Logger.getDefault().error(ex.getMessage());
			}
		}        
	}

	class DeleteActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Clearing the value resets the label, disables preview and delete, and fires a
			// "value" change with null.
			setValue(null);
		}
	}
    
}
