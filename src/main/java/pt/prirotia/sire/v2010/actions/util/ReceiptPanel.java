package pt.prirotia.sire.v2010.actions.util;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitReceipt;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

/**
 * DANGER: This code is generated. Do not edit directly. Use JGoodies Forms instead
 */
@SuppressWarnings({"PublicField", "UnusedDeclaration"})
public class ReceiptPanel extends JPanel {

    private JLabel label1;
    private JPanel panel1;
    private JLabel prestadorServicoLabel;
    private JLabel prestadorServico;
    private JLabel dataReciboLabel;
    private JLabel dataRecibo;
    private JLabel submittedLabel;
    private JLabel submitted;
    private JLabel invalidated;
    private JLabel inserted;
    private JLabel actosIsolados;

    public ReceiptPanel() {
        initComponents();
    }

    public ReceiptPanel(SubmitResponse response) {
        this();
        initPanel(response);
    }

    private void initPanel(SubmitResponse response) {

        SubmitReceipt receipt = response.getSubmitReceipt();
        String user = (receipt.getUsers() != null) ? receipt.getUsers().get(0).getNif() : "";

        String recibos = response.getOptionalFields().get("recibosRegistados");
        String duplicados = response.getOptionalFields().get("recibosDuplicados");
        String actosIsolados = response.getOptionalFields().get("actosIsolados");
        String anulados = response.getOptionalFields().get("recibosAnulados");

        prestadorServico.setText(user);
        dataRecibo.setText(receipt.getDate().format());

        if (!StringUtil.isEmpty(recibos)) {
            submitted.setText(ListUtil.toRangeString(Arrays.asList(recibos.split(",")), ","));
        } else {
            submitted.setVisible(false);
            submittedLabel.setVisible(false);
        }

        if (!StringUtil.isEmpty(duplicados)) {
            String label = inserted.getText().replace("#duplicados#", ListUtil.toRangeString(Arrays.asList(duplicados.split(",")), ","));
            inserted.setText(label);
        } else {
            inserted.setVisible(false);
        }

        if (!StringUtil.isEmpty(anulados)) {
            String label = invalidated.getText().replace("#anulados#", ListUtil.toRangeString(Arrays.asList(anulados.split(",")), ","));
            invalidated.setText(label);
        } else {

            invalidated.setVisible(false);
        }

        if (!StringUtil.isEmpty(actosIsolados)) {
            String label = this.actosIsolados.getText().replace("#actosIsolados#", ListUtil.toRangeString(Arrays.asList(actosIsolados.split(",")), ","));
            this.actosIsolados.setText(label);
        } else {
            this.actosIsolados.setVisible(false);
        }

    }

    public JLabel getLabel1() {
        return label1;
    }

    public JPanel getPanel1() {
        return panel1;
    }

    public JLabel getPrestadorServicoLabel() {
        return prestadorServicoLabel;
    }

    public JLabel getPrestadorServico() {
        return prestadorServico;
    }

    public JLabel getDataReciboLabel() {
        return dataReciboLabel;
    }

    public JLabel getDataRecibo() {
        return dataRecibo;
    }

    public JLabel getSubmittedLabel() {
        return submittedLabel;
    }

    public JLabel getSubmitted() {
        return submitted;
    }

    public JLabel getInvalidated() {
        return invalidated;
    }

    public JLabel getInserted() {
        return inserted;
    }

    public JLabel getActosIsolados() {
        return actosIsolados;
    }

    private void initComponents() {

        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        label1 = new JLabel();
        panel1 = new JPanel();
        prestadorServicoLabel = new JLabel();
        prestadorServico = new JLabel();
        dataReciboLabel = new JLabel();
        dataRecibo = new JLabel();
        submittedLabel = new JLabel();
        submitted = new JLabel();
        invalidated = new JLabel();
        inserted = new JLabel();
        actosIsolados = new JLabel();

        //======== this ========
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout(
                "default, $lcgap, 217dlu, $lcgap, 130dlu, $lcgap, default",
                "7dlu, $lgap, 2*(default, $ugap), 3*(default, $lgap), default"));

        //---- label1 ----
        label1.setText("A gama de faturas-recibo foi submetida com sucesso");
        label1.setFont(new Font("Tahoma", Font.BOLD, 14));
        add(label1, cc.xywh(3, 3, 3, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        //======== panel1 ========
        {
            panel1.setLayout(new FormLayout(
                    "190dlu, $ugap, 95dlu",
                    "2*(default, $lgap), default"));

            //---- prestadorServicoLabel ----
            prestadorServicoLabel.setText("Prestador do Servi\u00e7o");
            prestadorServicoLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
            panel1.add(prestadorServicoLabel, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

            //---- prestadorServico ----
            prestadorServico.setText("text");
            panel1.add(prestadorServico, cc.xy(3, 1));

            //---- dataReciboLabel ----
            dataReciboLabel.setText("Data e Hora de Recep\u00e7\u00e3o");
            dataReciboLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
            panel1.add(dataReciboLabel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

            //---- dataRecibo ----
            dataRecibo.setText("text");
            panel1.add(dataRecibo, cc.xy(3, 3));

            //---- submittedLabel ----
            submittedLabel.setText("Faturas-Recibo Submetidas");
            submittedLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
            panel1.add(submittedLabel, cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

            //---- submitted ----
            submitted.setText("text");
            panel1.add(submitted, cc.xy(3, 5));
        }
        add(panel1, cc.xywh(3, 5, 3, 1));

        //---- invalidated ----
        invalidated.setText("Algumas faturas-recibo j\u00e1 se encontram anuladas, n\u00e3o tendo sido submetidas :#anulados#");
        add(invalidated, cc.xywh(3, 7, 3, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        //---- inserted ----
        inserted.setText("Algumas faturas-recibo da gama j\u00e1 se encontram submetidas : #duplicados#");
        add(inserted, cc.xywh(3, 9, 3, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        //---- actosIsolados ----
        actosIsolados.setText("Algumas faturas-recibo da gama est\u00e3o registadas como ato isolado n\u00e3o tendo sido submetidas : #actosIsolados#");
        add(actosIsolados, cc.xywh(3, 11, 3, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
