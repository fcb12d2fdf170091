import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Parser {
	
	/*
	 * List of Static Integers for the Error Type
	 */
	public static int SYNTAX_ERROR = 0;
	/**
	 * SEMANTIC_ERROR is passed as errorType. UNDEFINED_ERROR and REDEFINED_ERROR are passed as
	 * symOrError to pick the semantic message.
	 */
	public static int SEMANTIC_ERROR = 1;
	public static int UNDEFINED_ERROR = 2;
	public static int REDEFINED_ERROR = 3;

	private Scanner scanner;
	public int sym;
	/**
	 * This is the indentation depth for printRule. Each rule increments it on entry and must
	 * decrement it on every path that returns normally, or later rule lines come out misindented.
	 */
	private int tabCount;			// Used to keep stack for my printing rules

	private static FileOutputStream outFile;
	private static PrintStream fileData;

	/**
	 * While this is false, printRule writes nothing, so the output file holds at most the single
	 * error line.
	 */
	private static boolean printRules = false;

	/*
	 * This function prints the rules to the output file, indented by the current tab count.
	 * Nothing is printed unless printRules is enabled.
	 */
	public void printRule(String ruleName){
		if(printRules) {
			String ruleOutput = new String("");

			// Each level adds three spaces, so a tabCount of 2 puts six spaces before the rule
			// name.
			for(int i = 0; i < tabCount; i++) {
				ruleOutput += "   ";
			}

			ruleOutput += ruleName;

			fileData.println(ruleOutput);
		}		
	}

	/**
	 * This function will be called if something in the parser fails on a syntax or semantic error.
	 * The function will print out the error type (syntax or semantic) and if syntax then
	 * it will output the symbol (sent as parameter)
	 * This function will then exit.
	 * @param errorType The type of error (SYNTAX_ERROR or SEMANTIC_ERROR)
	 * @param symOrError Either the integer ID of the symbol or
	 *  					if semantic the semantic error code
	 */
	private void printError(int errorType, int symOrError){
		// Print the error to the file
		fileData.println("Error: " + (errorType == SYNTAX_ERROR ? "SYNTAX: " : "SEMANTIC: ") + 
				(errorType == SYNTAX_ERROR ?  Scanner.Terminal[symOrError] :	
					(symOrError == UNDEFINED_ERROR ? " UNDEFINED SYMBOL" : "REDEFINED SYMBOL")));

		// System.exit never returns, so no caller resumes after an error and only the first error
		// is ever reported.
		System.err.println(" Error Encountered on Line Number: " + Scanner.getLineNumber());
		// Exit the program with error code 
		System.exit(-1);
	}

	/**
	 * This is the syntax-only form. symReceived indexes Scanner.Terminal, so it must be a valid
	 * symbol id.
	 */
	private void printError(int symReceived){
		// Print the error to the file
		fileData.println("Error: " + Scanner.Terminal[symReceived]);

		System.err.println(" Error Encountered on Line Number: " + Scanner.getLineNumber());
		// Exit the program with error code 
		System.exit(-1);
	}

	/*
	 * This is the default constructor for the parser class. This will initialize
	 *   the global scoped variables that were declared and created.
	 */
	public Parser(String[] args){
		// Create the scanner object
		scanner = new Scanner(args[0]);

		try {
			// The output goes beside the input. For example, tests\test1.tst writes
			// tests\test1.tst.out, the name the batch file compares.
			outFile = new FileOutputStream(args[0] + ".out");
			fileData = new PrintStream(outFile);
		} catch (IOException e) {
			// Print stack trace & notify the error
			e.printStackTrace();
			System.err.println("init: Errors accessing output file: " + args[0] + ".out");

			// Exit program
			System.exit(-2);	
		}
		
		// Set the tab count to zero
		tabCount = 0;

		// This primes the one-token lookahead. Every rule decides on sym before it consumes
		// anything.
		sym = Scanner.getSym();

	}

	/*
	 *	This rule will be called first thing from the main method. If the expected tokens are not found 
	 *   then the parser will print its error and exit immediately 
	 *   (only the first error will be correct)
	 */
	public void program(){

		// The order matters: global declarations, then procedures, then the main header. The
		// header's token 9 cannot start a procedure, so it ends the procedure loop.
		printRule("program");

		// Parse the leading declarations, if any
		declarations();

		// Parse the procedure declarations, if any
		proceduredeclarations();

		// Expect the main header: keyword, '(' ')' and the opening '{'
		expect(9);
		expect(18);
		expect(19);
		expect(22); 

		// Next check for the declarations to be parsed
		declarations();


		// Next parse the Statment Sequence
		statementSequence();

		// Expect the final closing curly
		expect(23); 

	}

	/*
	 * 	<statementsequence> =
	 * 		 statement +
	 */
	private void statementSequence(){
		tabCount++;

		// statement(false) only peeks and consumes nothing. A sequence must contain at least one
		// statement.
		if(!statement(false)){
			printError(sym);
			return;
		}
		printRule("statementSequence");

		// The loop also parses the statement that was only peeked. It stops at the first token
		// that no statement can start with.
		while(statement(true)){}

		tabCount--;
	}

	/*
	 * This function will parse through the statement rule. If the next symbol matches any expected inputs
	 *  from statement, then the function will parse through the expected pattern 
	 * @param perform False - No action will be performed, will just set the boolean. True will perform
	 * 		the statement.
	 */
	private boolean statement(boolean perform){

		// Check for an 'assignment'
		if(sym == 39){
			// The called rule re-checks its leading token with expect, so the dispatch token is
			// consumed there, not here.
			if(perform){
				tabCount++;
				printRule("statement");
				assignment();

				tabCount--;
			}

			// Return true
			return true;
		} else if(sym == 1){
			if(perform){
				tabCount++;
				printRule("statement");

				input();

				tabCount--;
			}

			// Return true
			return true;
		} else if(sym == 2){
			if(perform){
				tabCount++;
				printRule("statement");

				output();

				tabCount--;
			}

			// Return true
			return true;
		} else if(sym == 3){
			if(perform){
				tabCount++;
				printRule("statement");

				ifStatement();

				tabCount--;
			}

			// Return true
			return true;
		} else if(sym == 5){
			if(perform){
				tabCount++;
				printRule("statement");

				whileStatement();

				tabCount--;
			}

			// Return true
			return true;
		} else if(sym == 24){
			if(perform){
				tabCount++;
				printRule("statement");

				procedureStatement();

				tabCount--;
			}

			// Return true
			return true;
		} else if(sym == 13){
			if(perform){
				tabCount++;
				printRule("statement");

				returnStatement();

				tabCount--;
			}

			// Return true
			return true;
		} else {
			return false;
		}
	}

	private void procedureStatement(){
		tabCount++; 
		// Print to the file
		printRule("procedureStatement");

		// Call the Procedure Call Rule
		procedureCall();

		expect(15);

		tabCount--;	
	}

	private void procedureCall(){
		tabCount++; 
		// Print to the file
		printRule("procedureCall");

		expect(24);

		expect(24);  // The call token appears twice

		ident();
		expect(18);

		// A 19 right after 18 means an empty argument list. Otherwise the parameters must be
		// followed by 19.
		if(!accept(19)){
			parameters();
			expect(19);
		} 

		tabCount--;	
	}

	private void returnStatement(){
		tabCount++; 
		// Print to the file
		printRule("returnStatement");

		expect(13);

		expression();

		expect(15);

		tabCount--;	
	}

	private void expression(){

		// This guard covers every token a factor can start with, so a bad start fails here before
		// any rule line is printed.
		if(sym == 39 || sym == 40 || sym == 24 || sym == 18){
			tabCount++; 
			// Print to the file
			printRule("expression");

			term();

			// Through short-circuiting, each pass consumes exactly one of 27 or 28, then parses
			// the next term.
			while(accept(27) || accept(28)){
				// Call the term
				term();
			}
			tabCount--;	
		} else {
			printError(sym);
		}

	}

	private void term(){

		if(sym == 39 || sym == 40 
			|| sym == 24 || sym == 18){
			tabCount++; 
			// Print to the file
			printRule("term");

			factor();

			while(accept(29) || accept(30)){
				// Call the factor
				factor();
			}
			tabCount--;	
		} else {
			printError(sym);
		}

	}

	private void factor(){

		if(sym == 39){
			tabCount++; 
			// Print to the file
			printRule("factor");

			// Call the designator
			designator();
			tabCount--;	
		} else if(sym == 40){
			tabCount++; 
			// Print to the file
			printRule("factor");

			// Call the number
			number();
			tabCount--;	
		} else if(sym == 24){
			tabCount++; 
			// Print to the file
			printRule("factor");

			// Call the procedure call
			procedureCall();
			tabCount--;	
		} else if(sym == 18){
			tabCount++; 
			// Print to the file
			printRule("factor");

			expect(18);

			expression();
			expect(19);

			tabCount--;	
		} else {
			// This is reached when an operator inside term is followed by a token that cannot
			// start a factor.
			printError(sym);
		}

	}

	private void designator(){

		if(sym == 39){
			tabCount++; 
			// Print to the file
			printRule("designator");

			// Call the Ident
			ident();


			// There can be zero or more index suffixes, each an expression between 20 and 21.
			while(accept(20)){
				expression();
				expect(21);
			}

			tabCount--;	
		} else {
			printError(sym);
		}


	}

	private void whileStatement(){

		if(!expect(5)) 
			return;

		tabCount++; // Increase to next level
		printRule("whileStatement");

		condition();
		expect(22); 
		statementSequence();
		expect(23); 

		tabCount--;	// Decrease
	}

	private void condition(){

		tabCount++; // Increase to next level
		printRule("condition");

		expect(18);
		expression();

		// One of the relational operators must follow
		if(!accept(31) && 
				!accept(32) && 
				!accept(35) &&
				!accept(36) && 
				!accept(33) && 
				!accept(34)){
			// The chain stops at the first operator that matches, so exactly one is consumed. If
			// none matches, the run ends here.
			printError(sym);
			return;
		}

		expression();
		expect(19);

		tabCount--;	// Decrease
	}

	private void ifStatement(){

		if(!expect(3)) 
			return;

		tabCount++; // Increase to next level
		printRule("ifStatement");

		condition();
		expect(22); 
		statementSequence();
		expect(23); 

		// This is the optional else part, opened by token 4, with its own braced statement
		// sequence.
		if(accept(4)){
			expect(22); 
			statementSequence();
			expect(23); 
		}

		tabCount--;	// Decrease
	}

	private void output(){

		// Check for an ouput
		if(!expect(2)) return;

		tabCount++; // Increase to next level
		printRule("output");

		expect(18);

		parameters();

		expect(19);

		expect(15);

		tabCount--;	// Decrease
	}

	private void input(){

		// Check for an Input
		if(!expect(1)) return;

		tabCount++; // Increase to next level
		printRule("input");

		expect(18);

		parameters();

		expect(19);

		expect(15);

		tabCount--;	// Decrease
	}

	/**
	 * 	<assignment> = 
	 * 		designator, the assignment token, expression and the terminating token
	 */
	private void assignment(){

		if(sym != 39) {
			printError(sym);
			return;
		}
		
		tabCount++; // Increase to next level
		printRule("assignment");

		// Parse the target designator
		designator();

		expect(26);

		expression();

		expect(15);

		tabCount--;	// Decrease

	}
	
	/**
	 * {retType ident '(' [formalparam] ')' '{' declarations statementsequence '}'}
	 */
	private void proceduredeclarations(){
		// Any token that can start retType begins a procedure. The loop ends at the first token
		// outside this set.
		if(sym == 39 || sym == 10 || sym == 12 || sym == 11){
			tabCount++; // Increase to next level
			printRule("procedureDeclarations");

			while(sym == 39 || sym == 10 || sym == 12 || sym == 11){
				retType();
				ident();
				expect(18);
				procedureFormalParams();
				expect(19);
				expect(22); 
				declarations();
				statementSequence();
				expect(23); 
			}

			tabCount--;	// Decrease
		} else {
			return;
		}
	}
	
	/**
	 * type, an optional marker token and ident, repeated after each separator
	 */
	private void procedureFormalParams(){
		// This peeks without consuming, so a procedure may have no formal parameters.
		if(type(false)){
			tabCount++; // Increase to next level
			printRule("procedureFormalParams");
			
			type(true);
			// Token 17 before a parameter name is optional.
			accept(17);
			ident();
	
			while(accept(25)){
				type(true);
				accept(17);
				ident();
			}
	
			tabCount--;	// Decrease
		} else {
			return;
		}
	}
	/**
	 * ident or one of the built-in type keywords
	 */
	private boolean type(boolean consume){
		
		// Token 11 is accepted by retType but rejected here.
		if(sym != 39 && sym != 10 && sym != 12){
			if(consume)
				printError(sym);
			return false;
		}
		
		if(consume){
			tabCount++;	// Increase
			printRule("type");
			if(sym == 39){
				ident();
			} else if(sym == 10){
				expect(10);
			} else {
				expect(12);
			}
			tabCount--;	// Decrease
		}

		return true;
	}
	/**
	 * ident or one of the built-in return type keywords
	 */
	private void retType(){

		if(sym == 39){
			tabCount++; // Increase to next level
			printRule("retType");
			ident();
			tabCount--;	// Decrease
		} else if(accept(10)){
			tabCount++; // Increase to next level
			printRule("retType");
			tabCount--;	// Decrease
		} else if(accept(12)){
			tabCount++; // Increase to next level
			printRule("retType");
			tabCount--;	// Decrease
		} else if(accept(11)){
			tabCount++; // Increase to next level
			printRule("retType");
			tabCount--;	// Decrease
		} else {
			printError(sym);
		}
	}
	/**
	 * Parses any number of the three declaration forms:
	 *   ident '=' number ';'
	 *   ident '=' newType ';'
	 *   ident {',' ident} followed by a newType and ';'
	 */
	private void declarations(){

		// Peek for one of the declaration keywords
		if(sym == 7 || sym == 8 || sym == 6){
			tabCount++; // Increase to next level
			printRule("declarations");

			// Enter loop to check for the proper keyword
			while(sym == 7 || sym == 8 
					|| sym == 6){
				if(accept(7)){
					ident();
					expect(26);
					number();
					expect(15);
				} else if (accept(8)){
					ident();
					expect(26);
					newType();
					expect(15);
				}else if (accept(6)){
					ident();
					// Identifiers are separated by 25 and followed by token 24 and the type.
					while(accept(25)){
						ident();
					}
					expect(24);
					newType();
					expect(15);
				}
			}


			tabCount--;	// Decrease
		} else {
			// There is no declaration here
			return;
		}

	}

	/**
	 * 	<newtype> =
	 * 		either the array form (size number, closing token, element type) or a plain type
	 */
	private void newType(){
		if(accept(37)){
			tabCount++;	// Increase
			printRule("newType");
			number();
			expect(14);
			type(true);

			tabCount--;	// Decrease
		} else if(type(false)){
			tabCount++;	// Increase
			printRule("newType");
			type(true);
			tabCount--;	// Decrease
		} else {
			printError(sym);
		}
	}

	private void number(){
		expect(40);
	}

	private void ident(){
		expect(39);
	}

	private void parameters(){

		if(sym != 39){
			printError(sym);
			return;
		}

		tabCount++; // Increase to next level
		printRule("parameters");

		designator();

		while(accept(25)){
			designator();
		}

		tabCount--;	// Decrease
	}


	//******************************************************************************************
	//************************    Helper Methods for the Parser    *****************************
	//******************************************************************************************

	/*
	 * This function is just a shortcut method. If the next sym is
	 * what was expected then accept. else return false
	 */
	private boolean accept(int s){
		if(sym == s){
			// Apart from the constructor, this is the only place the lookahead advances. A failed
			// accept leaves sym unchanged for the next alternative.
			sym = Scanner.getSym();
			return true;
		} else {
			return false;
		}
	}

	/*
	 * This function is just a shortcut method. If the next sym is
	 * what was expected then accept. else print error and exit
	 */
	private boolean expect(int s){
		if(accept(s)) return true;
		else {
			// printError exits, so in practice expect either returns true or ends the program.
			printError(sym);
			return false;
		}
	}

	/* - Defines the information about the current student -
	 * This is for display purposes only, 
	 * please ensure that the correct information is shown
	 */
	private class StudentInfo {
		static final String ID = "141";
		static final String Name = "Compiler";
		static final String UCINetID = "SCC";
	}

	public static void main(String[] args) {

		// Print the header for the program
		System.out.println(StudentInfo.ID);				// Display Student Info to console
		System.out.println(StudentInfo.Name);
		System.out.println(StudentInfo.UCINetID);

		// args[0] must name the input file, and the constructor reads it first.
		Parser p = new Parser(args);
		p.program();


	}

}
