package pt.prirotia.sire.v2010.actions.util;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import pt.opensoft.swing.components.JNIFTextField;
import pt.opensoft.swing.components.JNumericTextField;
import pt.opensoft.taxclient.actions.util.pf.PFSubmitPanel;

/**
 * DANGER: This code is generated. Do not edit directly. Use JGoodies Forms instead
 */
@SuppressWarnings({"PublicField", "UnusedDeclaration"})
public class SIREObterGamasPanelForm extends PFSubmitPanel {
    protected JComponent separator1;
    protected JLabel nifPrestadorLabel;
    protected JNIFTextField nifPrestador;
    protected JLabel label2;
    protected JPasswordField passPrestador;
    protected JComponent separator2;
    protected JLabel numRecibosGamaLabel;
    protected JNumericTextField numRecibos;

    public SIREObterGamasPanelForm() {
        initComponents();
    }

    public JComponent getSeparator1() {
        return separator1;
    }

    public JLabel getNifPrestadorLabel() {
        return nifPrestadorLabel;
    }

    public JNIFTextField getNifPrestador() {
        return nifPrestador;
    }

    public JLabel getLabel2() {
        return label2;
    }

    public JPasswordField getPassPrestador() {
        return passPrestador;
    }

    public JComponent getSeparator2() {
        return separator2;
    }

    public JLabel getNumRecibosGamaLabel() {
        return numRecibosGamaLabel;
    }

    public JNumericTextField getNumRecibos() {
        return numRecibos;
    }

    @Override
    public JTextField getNifSujPass() {
        return this.getNifPrestador();
    }

    @Override
    public JPasswordField getPassSujPass() {
        return this.getPassPrestador();
    }

    private void initComponents() {

        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        separator1 = compFactory.createSeparator("Prestador de Servi\u00e7os");
        nifPrestadorLabel = new JLabel();
        nifPrestador = new JNIFTextField();
        label2 = new JLabel();
        passPrestador = new JPasswordField();
        separator2 = compFactory.createSeparator("Gama de Faturas-Recibo");
        numRecibosGamaLabel = new JLabel();
        numRecibos = new JNumericTextField();

        //======== this ========
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout(
                "default:grow, $lcgap, 10dlu, $lcgap, 150dlu, $lcgap, 25dlu, $lcgap, 35dlu, $lcgap, default:grow",
                "3*(default, $lgap), default, $ugap, 2*(default, $lgap), default"));
        add(separator1, cc.xywh(3, 3, 7, 1));

        //---- nifPrestadorLabel ----
        nifPrestadorLabel.setText("NIF do Prestador do Servi\u00e7o");
        add(nifPrestadorLabel, cc.xywh(5, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        add(nifPrestador, cc.xywh(7, 5, 3, 1));

        //---- label2 ----
        label2.setText("Senha do Prestador do Servi\u00e7o");
        add(label2, cc.xywh(5, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        //---- passPrestador ----
        passPrestador.setColumns(16);
        add(passPrestador, cc.xywh(7, 7, 3, 1));
        add(separator2, cc.xywh(3, 9, 7, 1));

        //---- numRecibosGamaLabel ----
        numRecibosGamaLabel.setText("N\u00famero de Faturas-Recibo Pretendido");
        add(numRecibosGamaLabel, cc.xywh(5, 11, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        //---- numRecibos ----
        numRecibos.setDecimalPlaces(0);
        numRecibos.setColumns(3);
        add(numRecibos, cc.xy(7, 11));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
