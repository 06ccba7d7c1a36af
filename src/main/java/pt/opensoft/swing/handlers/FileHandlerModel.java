package pt.opensoft.swing.handlers;

/**
 * A file attached to a field: its name and extension, the path it was read from, when it was
 * attached, and the hash code of its Base64 content.
 */
public class FileHandlerModel extends FieldHandlerModel
{
    private String filename;
    private String extension;
    private String pathname;
    private String attachmentDate;
    private String hashcode;

    public FileHandlerModel(String filename, String extension, String pathname, String attachmentDate, String hashcode, String handlerClass)
    {
        super(handlerClass);
        this.filename = filename;
        this.extension = extension;
        this.pathname = pathname;
        this.attachmentDate = attachmentDate;
        this.hashcode = hashcode;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getPathname()
    {
        return pathname;
    }

    public String getAttachmentDate()
    {
        return attachmentDate;
    }

    public String getHashcode()
    {
        return hashcode;
    }
}
