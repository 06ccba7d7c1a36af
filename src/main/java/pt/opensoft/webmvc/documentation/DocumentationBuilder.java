package pt.opensoft.webmvc.documentation;

import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaField;
import com.thoughtworks.qdox.model.JavaSource;
import com.thoughtworks.qdox.model.Type;

import java.io.File;
import java.io.FileWriter;
import java.lang.annotation.Annotation;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlElement;

import pt.opensoft.io.ClasspathResourceFactory;
import pt.opensoft.io.FileUtil;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.logging.Level;
import pt.opensoft.logging.Logger;
import pt.opensoft.msg.ValidateException;
import pt.opensoft.text.VelocityRenderer;
import pt.opensoft.util.ArrayUtil;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.MapUtil;
import pt.opensoft.util.StringUtil;
import pt.opensoft.webmvc.action.WebserviceSOAP;
import pt.opensoft.webmvc.interceptor.BeanAware;

/**
 * This class creates the documentation of all the actions used by webservices.<br/>
 * Basically, it is responsible for creating the html files and their names according to the
 * action classes found in the source tree.<br/>
 * This class does the following:<br/>
 * 1) Creates the documentation page for each action<br/>
 * 2) Loads the description of every field since this is obtained from annotations<br/>
 * 3) Loads validations information and respective javadocs
 */
public class DocumentationBuilder {

  private static final String TITULO_INDEX = "Available Actions";
  private static final String INDEX_FILE_NAME = "index.htm";

  private static final String TITULO_MAPPINGS = "Use Case - Flow - Actions Mappings";
  private static final String MAPPINGS_FILE_NAME = "mappings.htm";

  private static final String PRINT_CSS_FILE_NAME = "print.css";
  public static final String PRINT_CSS_MODEL_FILE = "/pt/opensoft/webmvc/view/print.css";

  private static final String TAGS_TOKEN = "TAGS";
  private static final String CLASS_NAME_TOKEN = "CLASS_NAME";
  private static final String SERVICE_NAME_TOKEN = "SERVICE_NAME";
  private static final String VALIDACOES_TOKEN = "VALIDACOES";
  private static final String ACTIONS_TOKEN = "ACTIONS";
  private static final String HAS_MAPPINGS_TOKEN = "HAS_MAPPINGS";
  private static final String MAPPINGS_TOKEN = "MAPPINGS";
  private static final String BEAN_NAME_TOKEN = "BEAN_NAME";
  private static final String BEAN_TAGS_TOKEN = "BEAN_TAGS";
  private static final String BEAN_ATTR_TOKEN = "ATRIBUTOS";

  private static final String INPUTBEAN_TOKEN_PREFIX = "IN_";
  private static final String OUTPUTBEAN_TOKEN_PREFIX = "OUT_";
  private static final String ERRORBEAN_TOKEN_PREFIX = "ERROR_";

  /**
   * Action pages receive these strings around the validation section. The index and mappings pages
   * receive empty strings, so the same template serves all three.
   */
  private static final String VALIDATIONS_HEADER_CONTENT = "<!-- #if($SHOW_VALIDACOES) -->";
  private static final String VALIDATIONS_FOOTER_CONTENT = "<!-- #end -->";
  private static final String VALIDATIONS_HEADER_TAG = "VALIDACOES_HEADER";
  private static final String VALIDATIONS_FOOTER_TAG = "VALIDACOES_FOOTER";

  private static final String MSG_NO_TAGS_INFO = "Para obter a descrição das validações é necessário indicar a classe da action em questao.";
  private static final String MSG_NO_ACTION_INFO = "Para gerar a documentacao de uma action é necessário indicar a classe sobre a qual se pretende gerar documentacao.";

  private static MessageFormat MSG_NO_TAG_JAVADOC = new MessageFormat("A CLASSE {0} NAO APRESENTA A TAG JAVADOC PARA {1}.");
  private static MessageFormat MSG_NO_DESCRIPTION_ANNOTATION = new MessageFormat("O CAMPO {0} DA CLASSE {1} NAO APRESENTA A ANNOTATION COM A DESCRICAO RESPECTIVA.");
  private static MessageFormat ERRO_NO_DOC_DIR = new MessageFormat("A PATH INDICADA PARA O OUTPUT DA DOCUMENTACAO NAO E UMA DIRECTORIA OU NAO EXISTE: {0}");
  private static MessageFormat ERRO_NO_SOURCE_DIR = new MessageFormat("A PATH INDICADA COMO DIRECTORIA DO CODIGO FONTE NAO EXISTE: {0}");
  private static MessageFormat ERRO_NO_PARAMS = new MessageFormat("PATH PARA O OUTPUT DA DOCUMENTACAO ({0}) OU PARA O CODIGO FONTE ({1}) NAO INDICADAS");
  private static MessageFormat ERRO_NO_BEANS = new MessageFormat("{0} - Action sem declaração de beans de request e response!");

  private static final String DESCRIPTION_JAVADOC_TAG = "description";
  private static final String USECASE_JAVADOC_TAG = "useCase";
  private static final String FLOW_JAVADOC_TAG = "flow";
  private static final String USECASE_FLOW_JAVADOC_TAG = "useCaseFlow";
  private static final String DESCRIPTION_ENDING = "...";

  private static final Integer MAX_DESCRIPTION_LENGTH = 250;

  private static String VALIDATION_PREFIX = "SUPL";
  private static String VALIDATION_REGEXP = "/\\*(" + VALIDATION_PREFIX + "[^>]*)>([^\\*]*)\\*/";

  private static String USE_CASE_FLOW_SEPARATOR = ";";
  private static String FLOWS_IN_SAME_USE_CASE_SEPARATOR = ",";
  private static String BEGIN_FLOWS_SEPARATOR = "(";
  private static String END_FLOWS_SEPARATOR = ")";

  /**
   * This method initializes the documentation creation process.
   */
  @SuppressWarnings("unchecked")
  public void build(Logger logger, String sourcePath, String htmPath) {
    try {
      if (StringUtil.isEmpty(sourcePath) || StringUtil.isEmpty(htmPath)) {
        // The arguments are in message order: {0} is the output path and {1} the source path.
        throw new ValidateException(ERRO_NO_PARAMS.format(new String[]{htmPath, sourcePath}));
      }

      // Output always goes to a "documentation" subfolder, e.g. "/app/WEB-INF/htm" becomes
      // "/app/WEB-INF/htm/documentation". That folder is wiped on every run.
      htmPath += "/" + DocumentationUtil.DOCUMENTATION_FOLDER;

      // the documentation output and source code directories
      File docDirectory = new File(htmPath);
      File sourceDir = new File(sourcePath);

      if (!sourceDir.exists() || !sourceDir.isDirectory()) {
        throw new ValidateException(ERRO_NO_SOURCE_DIR.format(new String[]{sourcePath}));
      }

      // delete documentation directory (of a previous generation) and creates it again
      if (docDirectory.exists()) {
        // An existing non-directory at that path aborts the run before anything is deleted.
        if (!docDirectory.isDirectory()) {
          throw new ValidateException(ERRO_NO_DOC_DIR.format(new String[]{htmPath}));
        }
        // Removing the previous generation keeps pages of deleted or renamed actions from
        // lingering.
        FileUtil.deleteDirectory(docDirectory);
        logger.debug("Directoria de documentacao antiga removida");
      }
      // mkdir creates only the last level, so the given htm path must already exist.
      docDirectory.mkdir();
      logger.debug("Directoria de documentacao criada: " + docDirectory.getAbsolutePath());

      // create the information structures
      JavaDocBuilder builder = new JavaDocBuilder();

      // Parses every .java file under the source tree. A class listed here must also be loadable
      // by Class.forName below.
      builder.addSourceTree(sourceDir);
      logger.debug("Directoria do codigo fonte adicionada: " + sourceDir.getAbsolutePath());

      JavaClass[] classList = builder.getClasses();
      // With no sources nothing more is written, not even the index, and the freshly created
      // folder is left empty.
      if (ArrayUtil.isEmpty(classList)) {
        logger.info("Nao existe nenhum ficheiro .java");
        return;
      }

      // Map<String, Map<String, ...>> -> Map<Url, ...>
      // iterate over all the classes searching for the ones implementing BeanAware
      Map<String, Map<String, Object>> generatedActions = new HashMap<String, Map<String, Object>>();
      for (JavaClass javaDocFile : classList) {
        JavaClass[] implementedInterfaces = javaDocFile.getImplementedInterfaces();
        if (ArrayUtil.isEmpty(implementedInterfaces)) {
          continue;
        }

        for (JavaClass javaInterface : implementedInterfaces) {
          // The comparison uses names because QDox describes parsed source, not loaded classes.
          if (BeanAware.class.getCanonicalName().equals(javaInterface.getFullyQualifiedName())) {
            // Class.forName needs the compiled action on the runtime classpath. A class present
            // only as source throws ClassNotFoundException, which stops the whole generation in
            // the catch block.
            Class<?> actionClass = Class.forName(javaDocFile.getFullyQualifiedName());
            Annotation webserviceSOAPAnnotation = actionClass.getAnnotation(WebserviceSOAP.class);
            // Actions annotated with WebserviceSOAP get no page and stay out of the index and the
            // mappings.
            if (webserviceSOAPAnnotation == null) {
              Map<String, Object> params = getActionInformation(logger, javaDocFile);
              String relativePath = renderActionDocumentation(logger, htmPath, javaDocFile, params);
              // Keyed by the page name of the action. An action that yields an equal name replaces
              // the earlier entry.
              generatedActions.put(relativePath, params);
              logger.debug("Codigo gerado para a action: " + actionClass.getCanonicalName());
            }
          }
        }
      }

      // gather the index and mappings pages information
      Map<String, Object> params = getIndexInformation(logger, generatedActions);
      Map<String, Object> mappingParams = getUseCaseActionMappingInformation(logger, generatedActions);
      // The flag lets the template decide whether the mappings page is linked from the index.
      if (!ListUtil.isEmpty((List) mappingParams.get(MAPPINGS_TOKEN))) {
        params.put(HAS_MAPPINGS_TOKEN, true);
      }

      // create the index.htm (this call must be after the previous for cycle since we need the generatedActions map not empty)
      renderHtmFile(logger, htmPath, params, INDEX_FILE_NAME);
      // create the mappigs.htm
      renderHtmFile(logger, htmPath, mappingParams, MAPPINGS_FILE_NAME);
      // create the print css
      String printCssFileName = new StringBuilder().append(htmPath).append('/').append(PRINT_CSS_FILE_NAME).toString();
      // print.css is produced through Velocity from the classpath model, like the pages.
      createPrintCssFile(logger, printCssFileName);
    } catch (Exception e) {
      // Any failure stops the run and reaches the caller, so a command line run ends in error.
      throw new RuntimeException(e);
    }
  }

  /**
   * This method obtains all the information required for the index.htm page where the list of all the actions generated is shown.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param actions which have the information regarding all the actions that previously where processed and to which we have created a documentation page
   * @return Map<String, Object> with all the parameters that should appear in the index.
   */
  private Map<String, Object> getIndexInformation(Logger logger, Map<String, Map<String, Object>> actions) {
    // create the PageParams structure that is responsible for holding all the templates page dynamic parameters
    Map<String, Object> params = new HashMap<String, Object>();

    // Add to the Index page header the respective title 
    params.put(CLASS_NAME_TOKEN, DocumentationUtil.printToHtml(TITULO_INDEX));

    // check if we have documented actions in order to insert them in the index page of the actions
    // if the list is null or empty, we just present a page with a message saying that it is empty
    if (MapUtil.isEmpty(actions)) {
      // With no actions, only the title is set. The template then renders an empty list.
      return params;
    }

    // receive each action (full qualified class name) that was generated in the location specified to @out
    List<ActionBean> actionBeanList = new ArrayList<ActionBean>();
    for (Map.Entry<String, Map<String, Object>> entry : actions.entrySet()) {
      String relativeLink = entry.getKey();

      Map<String, Object> actionParameters = entry.getValue();
      // The index shows the simple class name and the trimmed description taken from the action's
      // own tags.
      actionBeanList.add(new ActionBean((String)actionParameters.get(SERVICE_NAME_TOKEN), getServiceShortDescription(actionParameters), relativeLink));
    }
    // add the list of actions generated from the code sources to the page parameters map
    params.put(ACTIONS_TOKEN, ListUtil.sort(actionBeanList));

    // empty validations (this tags is present for compatibility only)
    params.put(VALIDATIONS_FOOTER_TAG, "");
    // Both markers must exist in the context even when empty, because the template is shared with
    // the action pages.
    params.put(VALIDATIONS_HEADER_TAG, "");
    return params;
  }

  /**
   * This method obtains all the information required for the mappings.htm page.<br/>
   * This information is Use Case - Flow - Action mappings.<br/>
   * This means that we have a list of mappings, in which each one has the use case name,<br/>
   * the list of flows sorted in alphabetic order and for each flow then the list of actions (service name) perfomed for them
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param generatedActions which have the information regarding all the actions that previously where processed and to which we have created a documentation page
   * @return Map<String, Object> with all the parameters that should appear in the mappings page.
   */
  private Map<String, Object> getUseCaseActionMappingInformation(Logger logger, Map<String, Map<String, Object>> generatedActions) {
    // create the PageParams structure that is responsible for holding all the templates page dynamic parameters
    Map<String, Object> mappingParams = new HashMap<String, Object>();

    // Add to the Index page header the respective title 
    mappingParams.put(CLASS_NAME_TOKEN, DocumentationUtil.printToHtml(TITULO_MAPPINGS));

    // check if we have documented actions in order to insert them in the index page of the actions
    // if the list is null or empty, we just present a page with a message saying that it is empty
    if (MapUtil.isEmpty(generatedActions)) {
      return mappingParams;
    }

    Map<String, Map<String, Set<String>>> mappings = new HashMap<String, Map<String, Set<String>>>();
    // receive each action (full qualified class name) that was generated in the location specified to @out
    for (Map.Entry<String, Map<String, Object>> entry : generatedActions.entrySet()) {
      Map<String, Object> actionParameters = entry.getValue();
      String actionName = (String)actionParameters.get(SERVICE_NAME_TOKEN);
      updateUseCaseFlows(actionParameters, actionName, mappings, logger);
    }

    // add the list of mappigs to the page parameters map
    List<MappingsBean> mappingBeanList = new ArrayList<MappingsBean>();
    for (Map.Entry<String, Map<String, Set<String>>> entry : mappings.entrySet()) {
      String useCaseName = entry.getKey();
      Map<String, Set<String>> flowsActionsParameters = entry.getValue();
      mappingBeanList.add(new MappingsBean(useCaseName, flowsActionsParameters));
    }
    mappingParams.put(MAPPINGS_TOKEN, ListUtil.sort(mappingBeanList));
    // empty validations (this tags is present for compatibility only)
    mappingParams.put(VALIDATIONS_FOOTER_TAG, "");
    mappingParams.put(VALIDATIONS_HEADER_TAG, "");

    return mappingParams;
  }

  /**
   * This method extracts the description information from the action javadoc tags<br/>
   *
   * @param actionParameters which is the map with all the information of the action
   * @return String that holds the description present in the javadoc description tag of the action<br/>
   * This is an information that the developer places so that we can automatically generate the documentation.
   */
  private String getServiceShortDescription(Map<String, Object> actionParameters) {
    String description = "";
    if (MapUtil.isEmpty(actionParameters)) {
      return description;
    }

    // TAGS_TOKEN is absent when the action had no javadoc tags, so this can be null.
    List<TagBean> tagsList = (List<TagBean>)actionParameters.get(TAGS_TOKEN);
    if (ListUtil.isEmpty(tagsList)) {
      return description;
    }

    for (TagBean tag : tagsList) {
      if (DESCRIPTION_JAVADOC_TAG.equals(tag.getTag())) {
        // With several description tags, the last one is used.
        description = tag.getValue();
      }
    }
    // to avoid too long descriptions
    if (MAX_DESCRIPTION_LENGTH < description.length()) {
      description = description.substring(0, MAX_DESCRIPTION_LENGTH) + DESCRIPTION_ENDING;
    }

    return description;
  }

  /**
   * This method obtains all the information required for the mappings.htm page.<br/>
   * This information is Use Case - Flow - Action mappings.<br/>
   * This method adds more use case flows mappings to the incoming mappings parameter, based on the tags that appear in the action.
   *
   * @param actionParameters (String, Map<String, Object>) where Object can be a String, a List<String> or a List<Map>
   * @param actionName which we should put on the mappings map structure
   * @param mappings which holds all the use case - flow - actopm previous mappings
   * @param logger which is used to write all the information and errors that might appear
   */
  private void updateUseCaseFlows(Map<String, Object> actionParameters, String actionName, Map<String, Map<String, Set<String>>> mappings,
    Logger logger) {
    if (MapUtil.isEmpty(actionParameters)) {
      return;
    }

    List<TagBean> tagsList = (List<TagBean>)actionParameters.get(TAGS_TOKEN);
    if (ListUtil.isEmpty(tagsList)) {
      return;
    }

    String[] useCasesArray = null;
    String[] flowsArray = null;
    for (TagBean tag : tagsList) {
      // there may be a case in which we can have the useCase and flow javadoc tags (this will be the case for most actions)
      if (USECASE_JAVADOC_TAG.equals(tag.getTag())) {
        // The useCase and flow tags are paired by position. useCase "A;B" with flow "f1,f2;f3"
        // maps A to f1 and f2, and B to f3.
        useCasesArray = tag.getValue().split(USE_CASE_FLOW_SEPARATOR);
        continue;
      } else if (FLOW_JAVADOC_TAG.equals(tag.getTag())) {
        flowsArray = tag.getValue().split(USE_CASE_FLOW_SEPARATOR);
        continue;
      }
      // there may be a case in which we have mupliple mappings (use case - flow ) in a single use case flow tag
      else if (USECASE_FLOW_JAVADOC_TAG.equals(tag.getTag())) {
        // A useCaseFlow tag packs several pairs into one value, e.g. "A(f1,f2);B(f3)" gives use
        // cases [A, B] and flows ["f1,f2", "f3"]. Every segment must contain both '(' and ')'.
        // Without them indexOf returns -1, substring throws, and the exception ends the whole
        // build in its catch block.
        String[] useCasesFlow = tag.getValue().split(USE_CASE_FLOW_SEPARATOR);
        ArrayList<String> useCasesArrayList = new ArrayList<String>();
        ArrayList<String> flowsArrayList = new ArrayList<String>();
        for (String useCaseFlow: useCasesFlow) {
          String useCase = useCaseFlow.substring(0, useCaseFlow.indexOf(BEGIN_FLOWS_SEPARATOR));
          String flow = useCaseFlow.substring(useCaseFlow.indexOf(BEGIN_FLOWS_SEPARATOR) + 1, useCaseFlow.indexOf(END_FLOWS_SEPARATOR));
          // Empty names are dropped separately on each side, so "A()" keeps A but loses its flow.
          // The counts then differ and the action is left out of the mappings.
          if (!StringUtil.isEmpty(useCase)) {
            useCasesArrayList.add(useCase);
          }
          if (!StringUtil.isEmpty(flow)) {
            flowsArrayList.add(flow);
          }
        }

        useCasesArray = stringArrayListToStringArray(useCasesArrayList);
        flowsArray = stringArrayListToStringArray(flowsArrayList);
        // The first useCaseFlow tag wins. It replaces any useCase/flow values read before it, and
        // no later tag is examined.
        break;
      }
    }

    // a missing tag counts as no use cases or no flows
    int useCasesCount = (useCasesArray == null) ? 0 : useCasesArray.length;
    int flowsCount = (flowsArray == null) ? 0 : flowsArray.length;
    if (ArrayUtil.isEmpty(useCasesArray) && ArrayUtil.isEmpty(flowsArray)) {
      logger.debug("A action " + actionName + " não tem use cases nem fluxos");
      return;
    } else if (useCasesCount != flowsCount) {
      if (useCasesCount > flowsCount) {
        logger.debug("A action " + actionName + " tem use case(s) sem fluxo(s)");
      } else {
        logger.debug("A action " + actionName + " tem fluxo(s) sem use case(s)");
      }
      return;
    }

    for (int i = 0; i < useCasesArray.length; i++) {
      // Lower-casing before capitalizeFirstCharacter makes "GESTAO", "gestao " and "Gestao" the
      // same key, so tags written in different cases merge into one use case.
      String useCase = StringUtil.capitalizeFirstCharacter(useCasesArray[i].trim().toLowerCase());
      if (!mappings.containsKey(useCase)) {
        mappings.put(useCase, new HashMap<String, Set<String>>());
      }

      // this array may have one or more flows
      String[] flows = flowsArray[i].split(FLOWS_IN_SAME_USE_CASE_SEPARATOR);

      Map<String, Set<String>> flowsActions = mappings.get(useCase);
      for (String flow : flows) {
        flow = StringUtil.capitalizeFirstCharacter(flow.trim().toLowerCase());
        // One Set per flow, so an action listed twice for the same flow appears once.
        if (flowsActions.containsKey(flow)) {
          flowsActions.get(flow).add(actionName);
        } else {
          Set<String> actions = (flowsActions.get(flow) != null) ? flowsActions.get(flow) : new HashSet<String>();
          actions.add(actionName);
          flowsActions.put(flow, actions);
        }
      }
    }
  }

  /**
   * Copies the list into an array of the same size. The subList spans the whole list.
   */
  private String[] stringArrayListToStringArray(ArrayList<String> arrayList) {
    int resultSize = arrayList.size();
    String[] result = new String[resultSize];
    return arrayList.subList(0, resultSize).toArray(result);

  }

  /**
   * This method obtains all the information required for a page regarding a specific action.<br/>
   * This information contains: the java documentation, the input and output beans, the validations, errors, etc.<br/>
   * All this information is obtained from parsing the request/response/error beans and the action java file code.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param actionJavaClass which is the java documentation class object of the action on focus
   * @return Map<String, Object> with all the parameters that should appear in the specific action document page
   * @throws ClassNotFoundException 
   */
  private Map<String, Object> getActionInformation(Logger logger, JavaClass actionJavaClass) throws ClassNotFoundException {
    if (actionJavaClass == null) {
      logger.debug(MSG_NO_ACTION_INFO);
      throw new ValidateException(MSG_NO_ACTION_INFO);
    }

    Map<String, Object> params = new HashMap<String, Object>();
    // The full name serves as the page title, and the simple name is the service name used in the
    // index and the mappings.
    params.put(CLASS_NAME_TOKEN, actionJavaClass.getFullyQualifiedName());
    params.put(SERVICE_NAME_TOKEN, actionJavaClass.getName());

    // Javadoc information
    List<TagBean> tags = getAllTags(logger, actionJavaClass);
    // TAGS_TOKEN is set only when there are tags, which is why the readers of this key test for
    // empty.
    if (!ListUtil.isEmpty(tags)) {
      params.put(TAGS_TOKEN, tags);
    }

    // Request and response information
    Type[] implementedInterfaces = actionJavaClass.getImplements();
    if ((implementedInterfaces == null) || (implementedInterfaces.length == 0)) {
      logger.error(ERRO_NO_BEANS.format(new String[]{actionJavaClass.getFullyQualifiedName()}));
      throw new ValidateException(ERRO_NO_BEANS.format(new String[]{actionJavaClass.getFullyQualifiedName()}));
    }

    // Primeiro bean indica o input , o segundo o documento no sucesso e o terceiro na ocorrencia de erro
    for (Type type : implementedInterfaces) {
      if (BeanAware.class.getCanonicalName().equals(type.getFullyQualifiedName())) {
        Type[] beansList = type.getActualTypeArguments();
        // Exactly three type arguments are required. Any other count aborts this action and,
        // through the catch in build, the whole run.
        if ((beansList == null) || (beansList.length != 3)) {
          logger.error(ERRO_NO_BEANS.format(new String[]{actionJavaClass.getFullyQualifiedName()}));
          throw new ValidateException(ERRO_NO_BEANS.format(new String[]{actionJavaClass.getFullyQualifiedName()}));
        }
        // The prefixes keep the three beans' tokens apart in one map, e.g. IN_BEAN_NAME,
        // OUT_BEAN_NAME and ERROR_BEAN_NAME.
        params.putAll(getBeanInformation(logger, INPUTBEAN_TOKEN_PREFIX, beansList[0].getJavaClass()));
        params.putAll(getBeanInformation(logger, OUTPUTBEAN_TOKEN_PREFIX, beansList[1].getJavaClass()));
        // When the error bean is the same class as the response bean, its section is not repeated,
        // and the ERROR_ tokens stay absent from the map.
        if (!beansList[1].getFullyQualifiedName().equals(beansList[2].getFullyQualifiedName())) {
          params.putAll(getBeanInformation(logger, ERRORBEAN_TOKEN_PREFIX, beansList[2].getJavaClass()));
        }
      }
    }

    // Validations information
    params.put(VALIDACOES_TOKEN, getDescricaoValidacoes(logger, actionJavaClass));
    // Validation tags information - this is used to show or hide the validations if needed
    params.put(VALIDATIONS_FOOTER_TAG, VALIDATIONS_FOOTER_CONTENT);
    params.put(VALIDATIONS_HEADER_TAG, VALIDATIONS_HEADER_CONTENT);

    return params;
  }

  /**
   * This method renders an htm file given the respective path, where and the filename to render to.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param documentationPath which is the path location to where we want to render the file
   * @param params which is the dynamic parameters used to render the file
   * @param fileName which is the name of the file to be rendered
   * @throws Exception in case of error during the renderer operation
   */
  private void renderHtmFile(Logger logger,String documentationPath, Map<String, Object> params,
    String fileName) throws Exception{
    // do the html rendering creating the respective input and output streams
    renderDocumentation(logger, documentationPath + "/" +fileName, params);
  }

  /**
   * This method renders an htm file given the respective path where and the action class to render to.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param documentationPath which is the path location to where we want to render the file
   * @param actionClass which is the java documentation class object of the action on which to generate the documentation file
   * @param params which is the dynamic parameters used to render the file
   * @return String with the generated file name
   * @throws Exception in case of error during the renderer operation
   */
  private String renderActionDocumentation(Logger logger, String documentationPath, JavaClass actionClass,
    Map<String, Object> params) throws Exception{
    // obtain the action relative path and file name
    String relativePath = DocumentationUtil.getFileName(actionClass.getName());
    // do the html rendering creating the respective input and output streams
    renderDocumentation(logger, documentationPath + "/" +relativePath, params);
    
    return relativePath;
  }
  
  /**
   * This method performs the necessary actions to render an action documentation file.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param actionDocumentationPage which is the full location path where we want to create the file and its respective name
   * @param params which is the dynamic parameters used to render the file
   */
  private void renderDocumentation(Logger logger, String actionDocumentationPage, Map<String, Object> params) throws Exception {
    // The action pages, the index and the mappings page all use this one template. What appears
    // depends only on which keys are present.
    VelocityRenderer renderer = new VelocityRenderer(DocumentationUtil.DOC_TEMPLATE);

    for (Map.Entry<String, Object> entry : params.entrySet()) {
      renderer.addToContext(entry.getKey(), entry.getValue());
    }
    
    createDocumentationFile(actionDocumentationPage, renderer);
  }

  /**
   * This method creates the auxiliary file print.css for printing support.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param printCssFileName which is the full location path where we want to create the file and its respective name
   */
  private void createPrintCssFile(Logger logger, String printCssFileName) throws Exception {
    
    VelocityRenderer renderer = new VelocityRenderer(PRINT_CSS_MODEL_FILE);
    
    createDocumentationFile(printCssFileName, renderer);
  }
  
  /**
   * This method (re)creates a documentation file with the output of the given renderer.
   *
   * @param file which is the full location path where we want to create the file and its respective name
   * @param renderer which will render the file object
   */
  private void createDocumentationFile(String file, VelocityRenderer renderer) throws Exception {
    File outputDocFile = new File(file);
    if (outputDocFile.exists()) {
      // The file is recreated each time, so a previous output never mixes with the new one.
      // FileWriter uses the platform default encoding.
      outputDocFile.delete();
    }
    outputDocFile.createNewFile();
    FileWriter outputDocFileWriter = new FileWriter(outputDocFile);
    
    renderer.renderToWriter(outputDocFileWriter);
    outputDocFileWriter.flush();
    outputDocFileWriter.close();
  }

  /**
   * This method obtains all the information required for a page regarding a bean (Input/Output/ErrorBean) of a specific action.<br/>
   * This information contains: the java documentation, the field annotations and attributes information, etc.<br/>
   * All this information is obtained from parsing the request/response/error beans java file code.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param tokenPrefix which is the prefix to be used on the index properties 
   * @param beanJavaClass which is the java documentation class of the bean on focus
   * @return Map<String, Object> with all the parameters that should appear in the specific action document page
   */
  @SuppressWarnings("unchecked")
  private Map<String, Object> getBeanInformation(Logger logger, String tokenPrefix, JavaClass beanJavaClass) {
    if (beanJavaClass == null) {
      logger.debug(MSG_NO_ACTION_INFO);
      throw new ValidateException(MSG_NO_ACTION_INFO);
    }
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(tokenPrefix + BEAN_NAME_TOKEN, beanJavaClass.getFullyQualifiedName());

    params.put(tokenPrefix + BEAN_TAGS_TOKEN, getAllTags(logger, beanJavaClass));

    //opter pelo map evitar duplicados fro super classe copm os mesmos campos
    JavaClass superClasse = beanJavaClass.getSuperJavaClass();

    //chave nome field valor field
    Map<String, JavaField> fields = getFieldsMapFromBean(superClasse);
    // Superclass fields go in first, and the bean's own fields are put over them by name. A field
    // redeclared in the bean therefore appears once, with the bean's declaration. Only one
    // superclass level is read.
    fields.putAll(getFieldsMapFromBean(beanJavaClass));

    // check if this bean has fields defined. if not, log a possible mistake
    if (MapUtil.isEmpty(fields)) {
      logger.debug("Atenção, bean sem parametros! - " + beanJavaClass.getFullyQualifiedName());
      return params;
    }

    List<FieldBean> fieldsList = new ArrayList<FieldBean>();
    // Fields come out of a HashMap, so their order on the page does not follow declaration order.
    for (JavaField field : fields.values()) {
      boolean required = false;
      String name = field.getName();
      String description = null;
      String type = field.getType().getFullyQualifiedName();

      // Generic arguments are listed apart from the raw type, e.g. List<String> gives the type
      // java.util.List and the arguments [java.lang.String].
      Type[] typesArguments = field.getType().getActualTypeArguments();
      List<String> typeArgumentsList = new ArrayList<String>();
      if (!ArrayUtil.isEmpty(typesArguments)) {
        for (Type argumentType : typesArguments) {
          typeArgumentsList.add(argumentType.getFullyQualifiedName());
        }
      }

      com.thoughtworks.qdox.model.Annotation[] annotations = field.getAnnotations();
      if (annotations != null && annotations.length >= 0) {
        for (com.thoughtworks.qdox.model.Annotation annotation : annotations) {
          if (XmlElement.class.getCanonicalName().equals(annotation.getType().getFullyQualifiedName())) {
            // The named parameter holds the source text of the value, quotes included, e.g. name =
            // "nif" yields "\"nif\"", at times with leading spaces. That is why it is trimmed and the
            // quotes are stripped.
            String newName = (String)annotation.getNamedParameter("name");
            if (!StringUtil.isEmpty(newName)) {
              name = StringUtil.removeEnclosingQuotes(newName.trim());
            }
            // Boolean.parseBoolean gives true only for "true", ignoring case. Without an
            // XmlElement annotation, or without its required attribute, the field is shown as not
            // required.
            String requiredStr = (String)annotation.getNamedParameter("required");
            if (!StringUtil.isEmpty(requiredStr)) {
              required = Boolean.parseBoolean(requiredStr);
            }
          }
          if (ElementDescription.class.getCanonicalName().equals(annotation.getType().getFullyQualifiedName())) {
            String descriptionValue = (String)annotation.getNamedParameter(ElementDescription.DESCRIPTION_TAG);
            // The value is trimmed before its enclosing quotes are removed.
            description = StringUtil.removeEnclosingQuotes(descriptionValue.trim());
          }
        }
        if (StringUtil.isEmpty(description)) {
          logger.warning(MSG_NO_DESCRIPTION_ANNOTATION.format(new String[]{field.getName(),
            beanJavaClass.getFullyQualifiedName()}));
        }
      } else {
        logger.warning(MSG_NO_DESCRIPTION_ANNOTATION.format(new String[]{field.getName(), beanJavaClass.getFullyQualifiedName()}));
      }

      fieldsList.add(new FieldBean(name, description, type, typeArgumentsList, required));
    }
    params.put(tokenPrefix + BEAN_ATTR_TOKEN, fieldsList);

    return params;
  }

  /**
   * This method obtains all the fields present in a class (not including the static ones)
   *
   * @param javaClass which is the jabadoc Java file object, which can represent a class, an interface, an enumerator
   * @return Map<String, JavaField> with all the fields present in the java class
   */
  private Map<String, JavaField> getFieldsMapFromBean(JavaClass javaClass) {
    Map<String, JavaField> fields = new HashMap<String, JavaField>();

    if (javaClass == null) {
      return fields;
    }

    JavaField[] fieldsList = javaClass.getFields();
    if ((fieldsList != null) && (fieldsList.length > 0)) {
      for (JavaField field : fieldsList) {
        // Static fields are skipped, so constants declared in a bean do not appear as attributes.
        if (!field.isStatic()) {
          fields.put(field.getName(), field);
        }
      }
    }
    
    return fields;
  }

  /**
   * This method obtains all the tag information of a class file
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param actionJavaClass which is the java QDOX file object (class, interface, enum)
   * @return List<TagBean> with all the tag fiels and respective values as TagBean objects
   */
  private List<TagBean> getAllTags(Logger logger, JavaClass actionJavaClass) {
    // variables used to control the need for warnings
    boolean hasDescriptionTag = false;
    boolean hasUseCaseTag = false;
    boolean hasFlowTag = false;
    boolean hasUseCaseFlowTag = false;

    if (actionJavaClass == null) {
      logger.debug(MSG_NO_TAGS_INFO);
      throw new ValidateException(MSG_NO_TAGS_INFO);
    }
    
    List<TagBean> result = new ArrayList<TagBean>();

    DocletTag[] tags = actionJavaClass.getTags();

    // No tags at all produces one combined warning and an empty list.
    if ((tags == null) || (tags.length == 0)) {
      logger.warning(MSG_NO_TAG_JAVADOC.format(new String[]{actionJavaClass.getFullyQualifiedName(), "A DESCRICAO, O USE CASE E O FLUXO"}));
      return result;
    }

    // iterate all the tags info, storing them in the result list
    for (DocletTag docletTag : tags) {
      // Every tag is kept in declaration order, including ones not checked below. The flags only
      // drive warnings and never stop generation.
      result.add(new TagBean(docletTag.getName(), docletTag.getValue()));
      if (DESCRIPTION_JAVADOC_TAG.equals(docletTag.getName())) {
        hasDescriptionTag = true;
      } else if (USECASE_JAVADOC_TAG.equals(docletTag.getName())) {
        hasUseCaseTag = true;
      } else if (FLOW_JAVADOC_TAG.equals(docletTag.getName())) {
        hasFlowTag = true;
      } else if (USECASE_FLOW_JAVADOC_TAG.equals(docletTag.getName())) {
        hasUseCaseFlowTag = true;
      }
    }

    // log warnings regarding the lack of some javadocs
    if (!hasDescriptionTag) {
      logger.warning(MSG_NO_TAG_JAVADOC.format(new String[]{actionJavaClass.getFullyQualifiedName(), "A DESCRICAO"}));
    }

    // we can have 2 separated useCase and flow tags (when each one has only one)
    // or a single tag with useCase and flow (when we have multiple)
    // this throws a warning if we have none of these conditions
    if (!hasUseCaseTag && !hasFlowTag && !hasUseCaseFlowTag) {
      logger.warning(MSG_NO_TAG_JAVADOC.format(new String[]{actionJavaClass.getFullyQualifiedName(), "O USE CASE E FLUXO"}));
    }

    // we can have the useCase tag without the flow tag
    // this throws a warning if this condition if present
    if (!hasUseCaseFlowTag && hasUseCaseTag && !hasFlowTag) {
      logger.warning(MSG_NO_TAG_JAVADOC.format(new String[]{actionJavaClass.getFullyQualifiedName(), "O FLUXO"}));
    }

    // we can have the flow tag without the useCase tag
    // this throws a warning if this condition if present
    if (!hasUseCaseFlowTag && !hasUseCaseTag && hasFlowTag) {
      logger.warning(MSG_NO_TAG_JAVADOC.format(new String[]{actionJavaClass.getFullyQualifiedName(), "O USE CASE"}));
    }

    return result;
  }

  /**
   * Method that returns an ascending java list with all the validation information extracted from the source code,
   * taken from the validation comments present in the action code block.
   *
   * @param logger which is used to write all the information and errors that might appear
   * @param actionJavaClass which is the java QDOX file object (class, interface, enum)
   * @return List<ValidationBean> with all the validation messages present in the source codes
   */
  private List<ValidationBean> getDescricaoValidacoes(Logger logger, JavaClass actionJavaClass) {
    if (actionJavaClass == null) {
      logger.debug(MSG_NO_TAGS_INFO);
      throw new ValidateException(MSG_NO_TAGS_INFO);
    }
    
    List<ValidationBean> result = new ArrayList<ValidationBean>();

    Pattern validationParser = Pattern.compile(VALIDATION_REGEXP);

    JavaSource sourceCode = actionJavaClass.getSource();
    String className = actionJavaClass.getFullyQualifiedName();

    Matcher validationMatcher = validationParser.matcher(sourceCode.getCodeBlock());
    while (validationMatcher.find()) {
      // Caso falte algum destes campos nao mostra !
      if (StringUtil.isEmpty(validationMatcher.group(1)) || StringUtil.isEmpty(validationMatcher.group(2))) {
        logger.debug("Para a classe " + className + ", houve uma validacao que veio vazia.");
      } else {
        result.add(new ValidationBean(validationMatcher.group(1), validationMatcher.group(2)));
      }
    }
    
    // Validations are returned sorted, not in their source order.
    return ListUtil.sort(result);
  }

  /**
   * This method returns an usage information message from the bad use of system arguments by the developer.
   *
   * @param msg
   */
  private static void about(String msg) {
    System.out.println();
    System.out.println("USAGE: DocumentationBuilder <src absolute path> <WEB-INF/htm absolute path>");
    System.out.println();

    if (msg != null && !msg.equals("")) {
      System.err.println(System.getProperty("line.separator") + "ERROR: " + msg);
    }

    System.exit(1);
  }

  private static void start(String srcPath, String htmlPath) throws Exception {
    Logger logger = new Logger();
    logger.setLevel(Level.DEBUG);
    // Registered before any renderer is built, because the templates are given as classpath paths.
    ResourceLoader.addResourceFactory(new ClasspathResourceFactory());
    ResourceLoader.setDebug(true, logger);
    VelocityRenderer.setDevelopmentMode(true);
    VelocityRenderer.initVelocityEngine(null, "war");
    
    new DocumentationBuilder().build(logger, srcPath, htmlPath);
  }

  public static void main(String[] args) throws Exception {
    // about calls System.exit(1), so start is never reached with a wrong argument count.
    if (args.length != 2) {
      about("missing paths information");
    }
    
    start(args[0], args[1]);
  }

}
