/*
 * Renders one use case as HTML table rows: a first cell for the use case spanning all rows, a cell
 * per flow spanning that flow's actions, and one linked cell per action. toHtml calls
 * generateFlowsHtml for every flow before writing the use-case cell, because generateFlowsHtml
 * adds each flow's action count to rowspanUseCase. Beans sort by use-case name.
 */
package pt.opensoft.webmvc.documentation;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The Class MappingsBean represents the bean for Use Case flows and their related actions.
 *
 */
public class MappingsBean implements Comparable<MappingsBean>
{

	protected String useCaseName;

	protected Map<String, Set<String>> flowsActions;

	/**
	 * Sum of action counts over every generateFlowsHtml call on this instance; only the
	 * constructor sets it to zero.
	 */
	private int rowspanUseCase;

	public MappingsBean(String useCaseName, Map<String, Set<String>> flowsActions)
	{
		this.useCaseName = useCaseName;
		this.flowsActions = flowsActions;
		rowspanUseCase = 0;
	}


	public String getUseCaseName()
	{
		return useCaseName;
	}


	public void setUseCaseName(String useCaseName)
	{
		this.useCaseName = useCaseName;
	}


	public Map<String, Set<String>> getFlowsActions()
	{
		return flowsActions;
	}


	public void setFlowsActions(Map<String, Set<String>> flowsActions)
	{
		this.flowsActions = flowsActions;
	}

	/**
	 * returns a String representing HTML with class style
	 */
	public String toHtml(String style)
	{
		StringBuilder flowsHtmlBuilder = new StringBuilder(128);
		Iterator<Map.Entry<String, Set<String>>> flowsIterator = flowsActions.entrySet().iterator();
		// The map must hold at least one flow, since next throws otherwise. The first flow's cells
		// continue the row opened for the use-case cell, so no <tr> is prepended to it.
		Map.Entry<String, Set<String>> flows = flowsIterator.next();


		String flowHtml = generateFlowsHtml(flows.getKey(), flows.getValue(), style);
		flowsHtmlBuilder.append(flowHtml);

		while(flowsIterator.hasNext())
		{
			flows =  flowsIterator.next();

			flowHtml = generateFlowsHtml(flows.getKey(), flows.getValue(), style);

			flowsHtmlBuilder.append("<tr class=\""+ style +  "\">");
			flowsHtmlBuilder.append(flowHtml);
		}

		StringBuilder html = new StringBuilder(128);

		html.append("<tr class=\""+ style +  "\">");

		// Example: flow A with two actions and flow B with one give rowspan 3, with A spanning 2
		// rows and B spanning 1.
		html.append("<td rowspan=\"" + rowspanUseCase +"\"" + ">");
		html.append(DocumentationUtil.printToHtml(this.getUseCaseName()));
		html.append("</td>");

		html.append(flowsHtmlBuilder.toString());

		return html.toString();
	}


	/**
	 * associates the actions to the flows
	 */
	public String generateFlowsHtml(String flow, Set<String> actions, String style)
	{
		rowspanUseCase += actions.size();
		StringBuilder flowsHtml = new StringBuilder(128);

		flowsHtml.append("<td rowspan=\"" + actions.size() +"\"" + ">");
		flowsHtml.append(DocumentationUtil.printToHtml(flow));
		flowsHtml.append("</td>");

		Iterator<String> actionsIterator = actions.iterator();

		// The set must hold at least one action. The first action closes the current row, and each
		// later one gets its own row beneath the flow cell.
		String action = actionsIterator.next();

		flowsHtml.append("<td>");
		// getFileName lowercases the first letter and appends "Doc.htm", so "ListUsers" links to
		// "listUsersDoc.htm".
		flowsHtml.append("<a href=" + DocumentationUtil.getFileName(action) + ">" + DocumentationUtil.printToHtml(action) + "</a>");
		flowsHtml.append("</td>");			
		flowsHtml.append("</tr>");

		while(actionsIterator.hasNext())
		{
			action = actionsIterator.next();
			flowsHtml.append("<tr class=\""+ style +  "\">");
			flowsHtml.append("<td>");			
			flowsHtml.append("<a href=" + DocumentationUtil.getFileName(action) + ">" + DocumentationUtil.printToHtml(action) + "</a>");
			flowsHtml.append("</td>");
			flowsHtml.append("</tr>");
		}

		return flowsHtml.toString();
	}

	/**
	 * (non-Javadoc)
	 *
	 * @param otherAction the other action
	 * @return the int
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(MappingsBean otherAction)
	{
		// A null other sorts after this bean, and a null name sorts after any non-null name.
		if (otherAction == null)
		{
			return -1;
		}

		if (useCaseName == null)
		{
			return otherAction.useCaseName != null ? 1 : 0;
		}

		return otherAction.useCaseName == null ? -1 : useCaseName.compareTo(otherAction.useCaseName);
	}
}
