const N = 10;
type Row = array 10 of int;
var a, b : int;
int add(int x, int &y) {
	var t : int;
	t = x + y;
	return t;
}
main() {
	var r : Row;
	input(a, b);
	r[0] = ::add(a, b) * 2;
	if (a < b) { output(a); } else { output(b); }
	while (a <= N) { a = a + 1; }
	::add(a, r[0]);
}
