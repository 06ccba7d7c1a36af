package pt.opensoft.swing.base.filters;

import javax.swing.text.DocumentFilter;
import javax.swing.text.NavigationFilter;

/**
 * Owns the content of a masked text field: the filters to install on the field and its document,
 * and the content without the mask.
 */
public interface DocumentController
{
    DocumentFilter getDocumentFilter();

    NavigationFilter getNavigationFilter();

    /**
     * The digits typed, without mask characters or placeholders.
     */
    String getPureContent();

    /**
     * Replaces the content; any character that is not a digit is dropped and the rest is shown
     * through the mask.
     */
    void setPureContent(String content);
}
