package pt.prirotia.sire.v2010.actions.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;

public class PrintDialogPanelTest {

	@After
	public void clearSession() {
		Session.setCurrentDeclaracao(null);
	}

	@Test
	public void imprimirTodasTakesTheReceiptsOfTheDeclarationAsItIsNow() {
		SIREModel model = (SIREModel) DeclaracaoModelInitializer.init();
		model.addAnexo(new ReciboModel(new FormKey(ReciboModel.class, "101"), true));
		model.addAnexo(new ReciboModel(new FormKey(ReciboModel.class, "102"), true));
		Session.setCurrentDeclaracao(new DeclaracaoPresentationModel(model));
		PrintDialogPanel panel = new PrintDialogPanel();

		panel.getAllRadio().setSelected(true);
		assertEquals("101-102", panel.getPrintables().getText());

		// A new range arrives (Obter Gama) and the first receipts are submitted and removed.
		model.addAnexo(new ReciboModel(new FormKey(ReciboModel.class, "103"), true));
		model.removeAnexo(new FormKey(ReciboModel.class, "101"));
		panel.getReciboRadio().setSelected(true);
		panel.getAllRadio().setSelected(true);
		assertEquals("102-103", panel.getPrintables().getText());
	}
}
